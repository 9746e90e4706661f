/*
 * A column at the default width showing the name of each row's status rather than the status
 * object itself.
 */
package de.garvirel.pleasure.stats.type.position.column;

import de.garvirel.pleasure.backend.model.misc.PositionReportModel;

public class StatusTableColumn extends AbstractTableColumn<PositionReportModel> {

    public String getTitle() {
        return "Status";
    }

    public Object getValue(PositionReportModel model) {
        return model.getStatus().getName();
    }

    /**
     * Restates the inherited String class, which matches the name returned by getValue.
     */
    public Class getValueClass() {
        return String.class;
    }
}
