/*
 * Keeps rows whose stats subgroup exactly equals the given subgroup. A null subgroup throws on the
 * first call.
 */
package de.garvirel.pleasure.stats.filter;

import de.garvirel.pleasure.backend.model.misc.PositionReportModel;

public class SubGroupFilter implements Filter {

    private String subGroup;

    public SubGroupFilter(String subGroup) {
        this.subGroup = subGroup;
    }

    public boolean isValid(PositionReportModel positionReportModel) {
        if (subGroup.equals(positionReportModel.getStatsSubGroup())) return true;
        return false;
    }

}
