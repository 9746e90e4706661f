/*
 * A column, 70 wide, titled Datum, showing each row's date and declaring Date as its value class,
 * so cells carry the date object itself.
 */
package de.garvirel.pleasure.stats.type.position.column;

import de.garvirel.pleasure.backend.model.misc.PositionReportModel;

import java.util.Date;

public class DateTableColumn extends AbstractTableColumn<PositionReportModel> {

    public String getTitle() {
        return "Datum";
    }

    public Object getValue(PositionReportModel model) {
        return model.getDate();
    }

    public Class getValueClass() {
        return Date.class;
    }

    public int getWidth() {
        return 70;
    }
}
