/*
 * Filter labelled "Alle" that returns null for both bounds, so it sets no date range. toString
 * returns the label, so string conversion shows that label.
 */
package de.garvirel.pleasure.parcel.filter;

import java.util.Date;

public class AllFilter implements ParcelFilter {

    @Override
    public String getName() {
        return "Alle";
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public Date getFromDate() {
        return null;
    }

    @Override
    public Date getUntilDate() {
        return null;
    }
}
