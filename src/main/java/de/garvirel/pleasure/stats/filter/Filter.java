/*
 * Predicate applied to one report row; true keeps the row.
 */
package de.garvirel.pleasure.stats.filter;

import de.garvirel.pleasure.backend.model.misc.PositionReportModel;

public interface Filter {

    public boolean isValid(PositionReportModel positionReportModel);

}
