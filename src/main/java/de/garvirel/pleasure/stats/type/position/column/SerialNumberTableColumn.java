/*
 * A column, 80 wide, titled Vorgang, showing the serial number of each report row under the
 * default String value class.
 */
package de.garvirel.pleasure.stats.type.position.column;

import de.garvirel.pleasure.backend.model.misc.PositionReportModel;

public class SerialNumberTableColumn extends AbstractTableColumn<PositionReportModel> {

    public String getTitle() {
        return "Vorgang";
    }

    public Object getValue(PositionReportModel model) {
        return model.getSerialNumber();
    }

    public int getWidth() {
        return 80;
    }
}
