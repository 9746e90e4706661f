/*
 * A column, 80 wide, titled UnterGruppe, showing the statistics subgroup of each report row under
 * the inherited String value class.
 */
package de.garvirel.pleasure.stats.type.position.column;

import de.garvirel.pleasure.backend.model.misc.PositionReportModel;

public class SubGroupTableColumn extends AbstractTableColumn<PositionReportModel> {
    public int getWidth() {
        return 80;
    }

    @Override
    public String getTitle() {
        return "UnterGruppe";
    }

    public Object getValue(PositionReportModel model) {
        return model.getStatsSubGroup();
    }
}
