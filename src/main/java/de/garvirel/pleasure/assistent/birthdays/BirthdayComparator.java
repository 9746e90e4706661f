/*
 * Orders people by the month, day and time of their birthday and ignores the birth year, so a
 * sorted list starts at the beginning of the year. The compare method reuses two calendar fields,
 * so one instance must not be used by several threads at once.
 */
package de.garvirel.pleasure.assistent.birthdays;

import de.garvirel.pleasure.backend.model.misc.PersonBirthdayModel;

import java.util.Comparator;
import java.util.GregorianCalendar;

public class BirthdayComparator
    implements Comparator<PersonBirthdayModel>
{
    private GregorianCalendar calendar1 = new GregorianCalendar();
    private GregorianCalendar calendar2 = new GregorianCalendar();

    public int compare(PersonBirthdayModel o1, PersonBirthdayModel o2)
    {
        calendar1.setTime(o1.getBirthday());
        calendar2.setTime(o2.getBirthday());

        // Giving both dates the same year leaves only the position within the year to compare. For
        // example, 1980-03-05 sorts after 1995-02-10.
        calendar1.set(GregorianCalendar.YEAR, 0);
        calendar2.set(GregorianCalendar.YEAR, 0);

        Long l1 = calendar1.getTimeInMillis();
        Long l2 = calendar2.getTimeInMillis();

        return l1.compareTo(l2);
    }
}
