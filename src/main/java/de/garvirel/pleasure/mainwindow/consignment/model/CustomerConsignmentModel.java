/*
 * Adds up one customer's consignment position reports into quantity and net-sum totals per
 * procedure state. A model is created from a customer ID or from a first report. Further reports
 * come in through add, which books each into the deliver, return, invoice or refund bucket and
 * then recomputes the saldo from all four. Getters return null instead of zero, and instances
 * order by customer ID.
 */
package de.garvirel.pleasure.mainwindow.consignment.model;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;
import de.garvirel.pleasure.backend.model.misc.PositionReportModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;

public class CustomerConsignmentModel implements Comparable<CustomerConsignmentModel> {

    /**
     * Key for the name lookup in the customer cache, for the filter in add and for the ordering in
     * compareTo.
     */
    private Long customerID;
    private Double deliverQuantity = 0d;
    private Double returnQuantity = 0d;
    private Double invoiceQuantity = 0d;
    private Double refundQuantity = 0d;
    /**
     * Derived, not accumulated: every accepted add rewrites it as deliver minus return minus
     * invoice plus refund.
     */
    private Double saldoQuantity = 0d;
    private Double deliverSum = 0d;
    private Double returnSum = 0d;
    private Double invoiceSum = 0d;
    private Double refundSum = 0d;
    private Double saldoSum = 0d;
    private boolean marked = false;
    private String name;

    public CustomerConsignmentModel(Long customerID) {
        super();
        this.customerID = customerID;
        // The name is read once from the shared customer cache and stored, so later changes in the
        // cache are not reflected here.
        MiniCustomerModel mcm = ModelHelper.getCustomerCache().get(this.customerID);
        this.name = mcm.getName();
    }

    public CustomerConsignmentModel(PositionReportModel firstPositionReport) {
        this(firstPositionReport.getCustomerID());
        // Delegating to add runs the first report through the same customer-ID check as every
        // later one. Since the ID came from that report, the check passes whenever the ID is not
        // null.
        add(firstPositionReport);
    }

    public Long getCustomerID() {
        return customerID;
    }

    public void add(PositionReportModel positionReport) {
        // Reports without a customer ID, or for another customer, are ignored, so one mixed stream
        // of reports can be fed to many models.
        if (positionReport.getCustomerID() != null && customerID != null && customerID.equals(positionReport.getCustomerID())) {
            if (positionReport.getState().equals(ProcedureState.DELIVER)) {
                deliverQuantity += positionReport.getQuantity();
                deliverSum += positionReport.getHomeNettoTotal();
            }
            else if (positionReport.getState().equals(ProcedureState.RETURN)) {
                returnQuantity += positionReport.getQuantity();
                returnSum += positionReport.getHomeNettoTotal();
            }
            else if (positionReport.getState().equals(ProcedureState.INVOICE)) {
                invoiceQuantity += positionReport.getQuantity();
                invoiceSum += positionReport.getHomeNettoTotal();
            }
            else if (positionReport.getState().equals(ProcedureState.REFUND)) {
                refundQuantity += positionReport.getQuantity();
                refundSum += positionReport.getHomeNettoTotal();
            }
            // Example: delivered 10, returned 2, invoiced 5, refunded 1 gives a saldo of 10 - 2 -
            // 5 + 1 = 4. A report in any other state changes no bucket but still passes through
            // this recomputation.
            saldoQuantity = deliverQuantity - returnQuantity - invoiceQuantity + refundQuantity;
            saldoSum = deliverSum - returnSum - invoiceSum + refundSum;
        }
    }

    public String getName() {
        return name;
    }

    public Double getDeliverQuantity() {
        // Zero comes back as null here and in every getter below, so a saldo that nets out to
        // exactly zero also returns null.
        if (deliverQuantity == 0) return null;
        return deliverQuantity;
    }

    public Double getReturnQuantity() {
        if (returnQuantity == 0) return null;
        return returnQuantity;
    }

    public Double getInvoiceQuantity() {
        if (invoiceQuantity == 0) return null;
        return invoiceQuantity;
    }

    public Double getRefundQuantity() {
        if (refundQuantity == 0) return null;
        return refundQuantity;
    }

    public Double getSaldoQuantity() {
        if (saldoQuantity == 0) return null;
        return saldoQuantity;
    }

    public Double getDeliverSum() {
        if (deliverSum == 0) return null;
        return deliverSum;
    }

    public Double getReturnSum() {
        if (returnSum == 0) return null;
        return returnSum;
    }

    public Double getInvoiceSum() {
        if (invoiceSum == 0) return null;
        return invoiceSum;
    }

    public Double getRefundSum() {
        if (refundSum == 0) return null;
        return refundSum;
    }

    public Double getSaldoSum() {
        if (saldoSum == 0) return null;
        return saldoSum;
    }

    public int compareTo(CustomerConsignmentModel o) {
        return customerID.compareTo(o.getCustomerID());
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }
    
    public boolean isMarked() {
        return marked;
    }


}
