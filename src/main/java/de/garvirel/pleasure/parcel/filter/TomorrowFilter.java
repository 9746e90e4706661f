/*
 * Filter labelled "Morgen" whose bounds are both the same instant one day ahead, keeping the
 * current time of day rather than covering the whole day.
 */
package de.garvirel.pleasure.parcel.filter;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TomorrowFilter implements ParcelFilter {

    @Override
    public String getName() {
        return "Morgen";
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public Date getFromDate() {
        // add carries into the next year, so on the thirty-first of December this returns the
        // first of January. getUntilDate repeats this with its own calendar.
        GregorianCalendar cal = new GregorianCalendar();
        cal.add(Calendar.DAY_OF_YEAR, 1);
        return cal.getTime();
    }

    @Override
    public Date getUntilDate() {
        GregorianCalendar cal = new GregorianCalendar();
        cal.add(Calendar.DAY_OF_YEAR, 1);
        return cal.getTime();
    }
}
