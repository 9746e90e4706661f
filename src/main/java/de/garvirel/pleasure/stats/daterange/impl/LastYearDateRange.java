/*
 * The previous calendar year, from its first to its last day, keeping the time of day of the call.
 */
package de.garvirel.pleasure.stats.daterange.impl;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class LastYearDateRange extends AbstractDateRange {

    public String getName() {
        return "letztes Jahr";
    }

    public Date getStartDate() {
        Calendar cal = new GregorianCalendar();
        // Stepping back from February 29 clamps to February 28. Only the year matters here, since
        // the day of year is overwritten next.
        cal.add(Calendar.YEAR, -1);
        cal.set(Calendar.DAY_OF_YEAR, 1);
        return cal.getTime();
    }

    public Date getEndDate() {
        Calendar cal = new GregorianCalendar();
        cal.add(Calendar.YEAR, -1);
        // The maximum is taken for the previous year, so it is 366 if that year was a leap year.
        cal.set(Calendar.DAY_OF_YEAR, cal.getActualMaximum(Calendar.DAY_OF_YEAR));
        return cal.getTime();
    }

}
