/*
 * A column, 100 wide, titled Ansprechpartner, that shows the name of the person returned for each
 * report row.
 */
package de.garvirel.pleasure.stats.type.position.column;

import de.garvirel.pleasure.backend.model.misc.PositionReportModel;

public class PersonTableColumn extends AbstractTableColumn<PositionReportModel> {

    public String getTitle() {
        return "Ansprechpartner";
    }

    public Object getValue(PositionReportModel model) {
        return model.getPersonName();
    }

    public int getWidth() {
        return 100;
    }
}
