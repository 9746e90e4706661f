/*
 * The calendar week before the current one. Each date steps back one week from now and then moves
 * to a weekday within that week, keeping the time of day.
 */
package de.garvirel.pleasure.stats.daterange.impl;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class LastWeekDateRange extends AbstractDateRange {

    public String getName() {
        return "letzte Woche";
    }

    public Date getStartDate() {
        Calendar cal = new GregorianCalendar();
        cal.add(Calendar.WEEK_OF_YEAR, -1);
        // DAY_OF_WEEK is resolved inside the calendar week as defined by the default locale's
        // first weekday. That decides which Monday and which Sunday are returned.
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return cal.getTime();
    }

    public Date getEndDate() {
        Calendar cal = new GregorianCalendar();
        cal.add(Calendar.WEEK_OF_YEAR, -1);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        return cal.getTime();
    }

}
