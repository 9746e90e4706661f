/*
 * A column, 80 wide, titled BestellNr, showing each report row's stock number under the default
 * String value class.
 */
package de.garvirel.pleasure.stats.type.position.column;

import de.garvirel.pleasure.backend.model.misc.PositionReportModel;

public class StockNoTableColumn extends AbstractTableColumn<PositionReportModel> {

    public String getTitle() {
        return "BestellNr";
    }

    public Object getValue(PositionReportModel model) {
        return model.getStockNo();
    }

    public int getWidth() {
        return 80;
    }
}
