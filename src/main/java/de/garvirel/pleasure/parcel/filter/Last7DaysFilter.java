/*
 * Filter labelled "letzte 7 Tage" running from exactly 7 days ago, at the current time of day,
 * until now.
 */
package de.garvirel.pleasure.parcel.filter;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class Last7DaysFilter implements ParcelFilter {

    @Override
    public String getName() {
        return "letzte 7 Tage";
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public Date getFromDate() {
        GregorianCalendar cal = new GregorianCalendar();
        // add crosses year ends, so on the third of January this yields the twenty-seventh of
        // December of the previous year.
        cal.add(Calendar.DAY_OF_YEAR, - 7);
        return cal.getTime();
    }

    @Override
    public Date getUntilDate() {
        return new Date();
    }
}
