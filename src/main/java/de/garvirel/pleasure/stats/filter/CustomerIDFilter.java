/*
 * Keeps rows whose customer ID, read as text, starts with the given prefix. A null prefix accepts
 * every row.
 */
package de.garvirel.pleasure.stats.filter;

import de.garvirel.pleasure.backend.model.misc.PositionReportModel;

public class CustomerIDFilter implements Filter {

    private String customerID;

    public CustomerIDFilter(String customerID) {
        this.customerID = customerID;
    }

    public boolean isValid(PositionReportModel positionReportModel) {
        // String.valueOf turns a null ID into "null".
        String s = String.valueOf(positionReportModel.getCustomerID());
        if (customerID == null) {
            return true;
        } else {
            return s.startsWith(customerID);
        }
    }

}
