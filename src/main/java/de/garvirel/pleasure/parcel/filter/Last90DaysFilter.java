/*
 * Filter labelled "letzte 90 Tage" running from exactly 90 days ago, at the current time of day,
 * until now.
 */
package de.garvirel.pleasure.parcel.filter;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class Last90DaysFilter implements ParcelFilter {

    @Override
    public String getName() {
        return "letzte 90 Tage";
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public Date getFromDate() {
        GregorianCalendar cal = new GregorianCalendar();
        // Day 100 of a year becomes day 10 of that year. Earlier start days roll back into the
        // previous year, because add adjusts the year too.
        cal.add(Calendar.DAY_OF_YEAR, - 90);
        return cal.getTime();
    }

    @Override
    public Date getUntilDate() {
        return new Date();
    }
}
