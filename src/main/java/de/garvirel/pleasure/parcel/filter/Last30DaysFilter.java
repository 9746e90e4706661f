/*
 * Filter labelled "letzte 30 Tage" running from exactly 30 days ago, at the current time of day,
 * until now.
 */
package de.garvirel.pleasure.parcel.filter;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class Last30DaysFilter implements ParcelFilter {

    @Override
    public String getName() {
        return "letzte 30 Tage";
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public Date getFromDate() {
        GregorianCalendar cal = new GregorianCalendar();
        // add carries across year ends, so on the tenth of January this gives the eleventh of
        // December of the previous year.
        cal.add(Calendar.DAY_OF_YEAR, - 30);
        return cal.getTime();
    }

    @Override
    public Date getUntilDate() {
        return new Date();
    }
}
