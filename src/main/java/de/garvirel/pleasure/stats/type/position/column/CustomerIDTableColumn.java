/*
 * A column, 80 wide, titled KundenNr, showing each report row's customer ID and declaring Long
 * instead of the inherited String as its value class.
 */
package de.garvirel.pleasure.stats.type.position.column;

import de.garvirel.pleasure.backend.model.misc.PositionReportModel;

public class CustomerIDTableColumn extends AbstractTableColumn<PositionReportModel> {

    public String getTitle() {
        return "KundenNr";
    }

    public Object getValue(PositionReportModel model) {
        return model.getCustomerID();
    }

    public int getWidth() {
        return 80;
    }

    public Class getValueClass() {
        return Long.class;
    }
}
