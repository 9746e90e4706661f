/*
 * Contract for a named date range: a display name plus from and until bounds, which may be null.
 */
package de.garvirel.pleasure.parcel.filter;

import java.util.Date;

public interface ParcelFilter {

    public String getName();
    public Date getFromDate();
    public Date getUntilDate();
}
