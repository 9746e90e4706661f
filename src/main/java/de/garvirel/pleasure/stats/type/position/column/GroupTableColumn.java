/*
 * A column, 80 wide, titled Gruppe, showing the statistics group of each report row under the
 * inherited String value class.
 */
package de.garvirel.pleasure.stats.type.position.column;

import de.garvirel.pleasure.backend.model.misc.PositionReportModel;

public class GroupTableColumn extends AbstractTableColumn<PositionReportModel> {
    public int getWidth() {
        return 80;
    }

    @Override
    public String getTitle() {
        return "Gruppe";
    }

    public Object getValue(PositionReportModel model) {
        return model.getStatsGroup();
    }
}
