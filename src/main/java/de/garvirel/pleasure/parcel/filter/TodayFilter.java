/*
 * Filter labelled "Heute" whose bounds are both the current instant at call time, not midnight.
 * Each getter builds its own Date, so the two values can differ by milliseconds.
 */
package de.garvirel.pleasure.parcel.filter;

import java.util.Date;

public class TodayFilter implements ParcelFilter {

    @Override
    public String getName() {
        return "Heute";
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
        return new Date();
    }
}
