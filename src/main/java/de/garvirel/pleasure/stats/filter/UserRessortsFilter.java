/*
 * Keeps rows the current application user may access, asking the application's access service once
 * per row. toString returns the label "Alle".
 */
package de.garvirel.pleasure.stats.filter;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.misc.PositionReportModel;

public class UserRessortsFilter implements Filter {

    public boolean isValid(PositionReportModel positionReportModel) {
        return Application.getAccessService().hasAccess(Application.getUser(), positionReportModel);
    }

    public String toString() {
        return "Alle";
    }

}
