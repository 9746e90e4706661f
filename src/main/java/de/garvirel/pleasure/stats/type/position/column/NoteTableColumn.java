/*
 * A column, 100 wide, titled Notiz, that shows the note of each report row as the model returns
 * it.
 */
package de.garvirel.pleasure.stats.type.position.column;

import de.garvirel.pleasure.backend.model.misc.PositionReportModel;

public class NoteTableColumn extends AbstractTableColumn<PositionReportModel> {

    public String getTitle() {
        return "Notiz";
    }

    public Object getValue(PositionReportModel model) {
        return model.getNote();
    }

    public int getWidth() {
        return 100;
    }
}
