/*
 * A column at the default width of 50 showing each row's quantity from the model, with Integer
 * declared as the value class.
 */
package de.garvirel.pleasure.stats.type.position.column;

import de.garvirel.pleasure.backend.model.misc.PositionReportModel;

public class QuantityTableColumn extends AbstractTableColumn<PositionReportModel> {


    public String getTitle() {
        return "St\u00fcck";
    }

    public Object getValue(PositionReportModel model) {
        return model.getQuantity();
    }

    public Class getValueClass() {
        return Integer.class;
    }
}
