/*
 * The current quarter, from the first day of its opening month to the last day of its closing
 * month. The month bounds come from getQuartStart and getQuartEnd, and the time of day is kept.
 */
package de.garvirel.pleasure.stats.daterange.impl;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class CurrentQuartDateRange extends AbstractDateRange {

    public String getName() {
        return "aktuelles Quartal";
    }

    public Date getStartDate() {
        Calendar cal = new GregorianCalendar();
        cal.set(Calendar.MONTH, getQuartStart(cal.get(Calendar.MONTH)));
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return cal.getTime();
    }

    public Date getEndDate() {
        Calendar cal = new GregorianCalendar();
        // The day is reset first so it cannot overflow. Without this, May 31 moved to JUNE would
        // become July 1, and the end would land on July 31.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.MONTH, getQuartEnd(cal.get(Calendar.MONTH)));
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        return cal.getTime();
    }

}
