/*
 * A column, 100 wide, titled Kunden-Referenz, that passes the customer reference of each report
 * row through unchanged under the default String value class.
 */
package de.garvirel.pleasure.stats.type.position.column;

import de.garvirel.pleasure.backend.model.misc.PositionReportModel;

public class CustomerReferenceTableColumn extends AbstractTableColumn<PositionReportModel> {

    public String getTitle() {
        return "Kunden-Referenz";
    }

    public Object getValue(PositionReportModel model) {
        return model.getCustomerReference();
    }

    public int getWidth() {
        return 100;
    }
}
