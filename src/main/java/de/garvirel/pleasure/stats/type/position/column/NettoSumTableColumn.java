/*
 * A column titled Summe, at the default width of 50, showing each row's getHomeNettoTotal value
 * and declaring Double as its value class.
 */
package de.garvirel.pleasure.stats.type.position.column;

import de.garvirel.pleasure.backend.model.misc.PositionReportModel;

public class NettoSumTableColumn extends AbstractTableColumn<PositionReportModel> {

    public String getTitle() {
        return "Summe";
    }

    public Object getValue(PositionReportModel model) {
        return model.getHomeNettoTotal();
    }

    public Class getValueClass() {
        return Double.class;
    }
}
