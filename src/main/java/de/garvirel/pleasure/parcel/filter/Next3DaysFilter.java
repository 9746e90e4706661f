/*
 * Filter labelled "nächste 3 Tage" running from now until the same time of day three days ahead.
 */
package de.garvirel.pleasure.parcel.filter;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class Next3DaysFilter implements ParcelFilter {

    @Override
    public String getName() {
        return "nächste 3 Tage";
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public Date getFromDate() {
        return new Date();
    }

    @Override
    public Date getUntilDate() {
        GregorianCalendar cal = new GregorianCalendar();
        // add rolls over year ends, so on the thirtieth of December the upper bound falls on the
        // second of January.
        cal.add(Calendar.DAY_OF_YEAR, 3);
        return cal.getTime();
    }
}
