/*
 * The current month from day 1 to its last day, in the default time zone. Only the day field
 * changes, so both dates keep the time of day of the call.
 */
package de.garvirel.pleasure.stats.daterange.impl;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class CurrentMonthDateRange extends AbstractDateRange {

    public String getName() {
        return "aktueller Monat";
    }

    public Date getStartDate() {
        Calendar cal = new GregorianCalendar();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return cal.getTime();
    }

    public Date getEndDate() {
        Calendar cal = new GregorianCalendar();
        // getActualMaximum gives this month's length, for example 29 for February in a leap year.
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        return cal.getTime();
    }

}
