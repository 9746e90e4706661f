/*
 * A column, 100 wide, titled Bestellzeichen, showing the position-level customer reference of each
 * row under the default String value class.
 */
package de.garvirel.pleasure.stats.type.position.column;

import de.garvirel.pleasure.backend.model.misc.PositionReportModel;

public class PositionCustomerReferenceTableColumn extends AbstractTableColumn<PositionReportModel> {

    public String getTitle() {
        return "Bestellzeichen";
    }

    public Object getValue(PositionReportModel model) {
        return model.getPositionCustomerReference();
    }

    public int getWidth() {
        return 100;
    }
}
