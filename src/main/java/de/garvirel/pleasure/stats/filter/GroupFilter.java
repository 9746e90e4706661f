/*
 * Keeps rows whose stats group exactly equals the given group. A null group throws on the first
 * call.
 */
package de.garvirel.pleasure.stats.filter;

import de.garvirel.pleasure.backend.model.misc.PositionReportModel;

public class GroupFilter implements Filter {

    private String group;

    public GroupFilter(String group) {
        this.group = group;
    }

    public boolean isValid(PositionReportModel positionReportModel) {
        if (group.equals(positionReportModel.getStatsGroup())) return true;
        return false;
    }

}
