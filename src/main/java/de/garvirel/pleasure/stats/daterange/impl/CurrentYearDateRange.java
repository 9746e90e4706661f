/*
 * The current year from January 1 to its last day, keeping the time of day of the call.
 */
package de.garvirel.pleasure.stats.daterange.impl;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class CurrentYearDateRange extends AbstractDateRange {

    public String getName() {
        return "aktuelles Jahr";
    }

    public Date getStartDate() {
        Calendar cal = new GregorianCalendar();
        // This set changes only year, month and day, so the time of day is left as it is.
        cal.set(cal.get(Calendar.YEAR), Calendar.JANUARY, 1);
        return cal.getTime();
    }

    public Date getEndDate() {
        Calendar cal = new GregorianCalendar();
        // The maximum DAY_OF_YEAR is 365, or 366 in a leap year, so the date lands on December 31.
        cal.set(Calendar.DAY_OF_YEAR, cal.getActualMaximum(Calendar.DAY_OF_YEAR));
        return cal.getTime();
    }

}
