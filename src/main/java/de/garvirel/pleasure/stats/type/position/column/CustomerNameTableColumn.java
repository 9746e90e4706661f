/*
 * A column, 120 wide, titled Kunde, that shows the customer name of each report row exactly as the
 * model returns it.
 */
package de.garvirel.pleasure.stats.type.position.column;

import de.garvirel.pleasure.backend.model.misc.PositionReportModel;

public class CustomerNameTableColumn extends AbstractTableColumn<PositionReportModel> {

    public String getTitle() {
        return "Kunde";
    }

    public Object getValue(PositionReportModel model) {
        return model.getCustomerName();
    }

    public int getWidth() {
        return 120;
    }
}
