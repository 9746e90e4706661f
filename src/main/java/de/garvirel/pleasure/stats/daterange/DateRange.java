/*
 * Contract for a named period that supplies its first and last date.
 */
package de.garvirel.pleasure.stats.daterange;

import java.util.Date;

public interface DateRange {

    public String getName();
    public Date getStartDate();
    public Date getEndDate();

}
