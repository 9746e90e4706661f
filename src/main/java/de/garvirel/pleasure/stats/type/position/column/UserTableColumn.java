/*
 * A column at the default width of 50, titled Benutzer, showing the user name of each report row.
 */
package de.garvirel.pleasure.stats.type.position.column;

import de.garvirel.pleasure.backend.model.misc.PositionReportModel;

public class UserTableColumn extends AbstractTableColumn<PositionReportModel> {

    public String getTitle() {
        return "Benutzer";
    }

    public Object getValue(PositionReportModel model) {
        return model.getUserName();
    }
}
