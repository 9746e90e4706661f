/*
 * Keeps rows whose procedure state equals the given state. toString returns that state's name, and
 * a null state throws in both methods.
 */
package de.garvirel.pleasure.stats.filter;

import de.garvirel.pleasure.backend.model.misc.PositionReportModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;

public class StateFilter implements Filter {

    private ProcedureState state;

    public StateFilter(ProcedureState state) {
        this.state = state;
    }

    public boolean isValid(PositionReportModel positionReportModel) {
        if (state.equals(positionReportModel.getState())) return true;
        return false;
    }

    public String toString() {
        return state.getName();
    }

}
