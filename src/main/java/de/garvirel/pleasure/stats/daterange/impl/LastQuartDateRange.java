/*
 * The quarter before the current one. Both dates step back three months, then use the quarter
 * helpers to reach its opening or closing month. This crosses into the previous year when needed,
 * and the time of day is kept.
 */
package de.garvirel.pleasure.stats.daterange.impl;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class LastQuartDateRange extends AbstractDateRange {

    public String getName() {
        return "letztes Quartal";
    }

    public Date getStartDate() {
        Calendar cal = new GregorianCalendar();
        // For example, February steps back to November of the previous year, which gives October 1
        // to December 31 of that year.
        cal.add(Calendar.MONTH, -3);
        cal.set(Calendar.MONTH, getQuartStart(cal.get(Calendar.MONTH)));
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return cal.getTime();
    }

    public Date getEndDate() {
        Calendar cal = new GregorianCalendar();
        cal.add(Calendar.MONTH, -3);
        // As in the current-quarter end, the day is reset before the month changes so that a 31st
        // cannot spill into the following month.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.MONTH, getQuartEnd(cal.get(Calendar.MONTH)));
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        return cal.getTime();
    }

}
