/*
 * Keeps rows whose ressort equals the given RessortModel by its equals method. toString returns
 * that model's name, so a null model fails in both methods.
 */
package de.garvirel.pleasure.stats.filter;

import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.backend.model.misc.PositionReportModel;

public class RessortFilter implements Filter {

    private RessortModel ressortModel;

    public RessortFilter(RessortModel ressortModel) {
        this.ressortModel = ressortModel;
    }

    public boolean isValid(PositionReportModel positionReportModel) {
        if (ressortModel.equals(positionReportModel.getRessort())) return true;
        return false;
    }

    public String toString() {
        return ressortModel.getName();
    }

}
