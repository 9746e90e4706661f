/*
 * The previous calendar month, from its first to its last day. Both methods step back one month
 * from now and keep the time of day.
 */
package de.garvirel.pleasure.stats.daterange.impl;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class LastMonthDateRange extends AbstractDateRange {

    public String getName() {
        return "letzter Monat";
    }

    public Date getStartDate() {
        Calendar cal = new GregorianCalendar();
        // add clamps the day to the shorter month, so March 31 becomes the end of February rather
        // than rolling into March.
        cal.add(Calendar.MONTH, -1);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return cal.getTime();
    }

    public Date getEndDate() {
        Calendar cal = new GregorianCalendar();
        cal.add(Calendar.MONTH, -1);
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        return cal.getTime();
    }

}
