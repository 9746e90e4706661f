/*
 * A column showing each row's account number, declaring Integer instead of the inherited String as
 * its value class.
 */
package de.garvirel.pleasure.stats.type.position.column;

import de.garvirel.pleasure.backend.model.misc.PositionReportModel;

public class AccountTableColumn extends AbstractTableColumn<PositionReportModel> {

    public String getTitle() {
        return "Konto";
    }

    public Object getValue(PositionReportModel model) {
        return model.getAccount();
    }

    public Class getValueClass() {
        return Integer.class;
    }
}
