/*
 * Keeps rows whose procedure state is INVOICE or REFUND. toString returns a fixed German label.
 */
package de.garvirel.pleasure.stats.filter;

import de.garvirel.pleasure.backend.model.misc.PositionReportModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;

public class InvoiceAndRefundFilter implements Filter {

    public boolean isValid(PositionReportModel positionReportModel) {
        // equals is called on the constants, so a null row state just yields false.
        if (ProcedureState.INVOICE.equals(positionReportModel.getState()) ||
            ProcedureState.REFUND.equals(positionReportModel.getState())) {
            return true;
        } else {
            return false;
        }
    }

    public String toString() {
        return "Rechnung & Gutschrift";
    }

}
