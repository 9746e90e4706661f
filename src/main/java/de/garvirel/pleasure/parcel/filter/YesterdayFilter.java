/*
 * Filter labelled "Gestern" whose bounds are both the same instant one day back, keeping the
 * current time of day rather than covering the whole day.
 */
package de.garvirel.pleasure.parcel.filter;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class YesterdayFilter implements ParcelFilter {

    @Override
    public String getName() {
        return "Gestern";
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public Date getFromDate() {
        GregorianCalendar cal = new GregorianCalendar();
        // add carries into the previous year, so on the first of January this returns the
        // thirty-first of December. getUntilDate repeats this with its own calendar.
        cal.add(Calendar.DAY_OF_YEAR, - 1);
        return cal.getTime();
    }

    @Override
    public Date getUntilDate() {
        GregorianCalendar cal = new GregorianCalendar();
        cal.add(Calendar.DAY_OF_YEAR, - 1);
        return cal.getTime();
    }
}
