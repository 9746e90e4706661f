/*
 * A column, 100 wide, titled Projekt-Info, that shows each report row's project info exactly as
 * the model returns it.
 */
package de.garvirel.pleasure.stats.type.position.column;

import de.garvirel.pleasure.backend.model.misc.PositionReportModel;

public class ProjectInfoTableColumn extends AbstractTableColumn<PositionReportModel> {

    public String getTitle() {
        return "Projekt-Info";
    }

    public Object getValue(PositionReportModel model) {
        return model.getProjectInfo();
    }

    public int getWidth() {
        return 100;
    }
}
