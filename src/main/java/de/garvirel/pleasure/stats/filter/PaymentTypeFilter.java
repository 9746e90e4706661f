/*
 * Keeps rows whose payment type equals the given one. The filter's own type must be non-null,
 * because equals is called on it.
 */
package de.garvirel.pleasure.stats.filter;

import de.garvirel.pleasure.backend.model.misc.PaymentType;
import de.garvirel.pleasure.backend.model.misc.PositionReportModel;

public class PaymentTypeFilter implements Filter {

    private PaymentType paymentType;

    public PaymentTypeFilter(PaymentType paymentType) {
        this.paymentType = paymentType;
    }

    public boolean isValid(PositionReportModel positionReportModel) {
        if (paymentType.equals(positionReportModel.getPaymentType())) return true;
        return false;
    }

}
