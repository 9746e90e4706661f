/*
 * A column, 80 wide, titled Charge, showing the inventory batch of each report row under the
 * default String value class.
 */
package de.garvirel.pleasure.stats.type.position.column;

import de.garvirel.pleasure.backend.model.misc.PositionReportModel;

public class InventoryBatchTableColumn extends AbstractTableColumn<PositionReportModel> {

    public String getTitle() {
        return "Charge";
    }

    public Object getValue(PositionReportModel model) {
        return model.getInventoryBatch();
    }

    public int getWidth() {
        return 80;
    }
}
