/*
 * Adds up consignment position reports for one stock number into quantity and net-sum totals per
 * state. It is built from a stock number or a first report and grows through add, which books a
 * report into its deliver, return, invoice or refund bucket and recomputes both saldos. Totals are
 * kept as primitives. The Primitive getters return them raw, while the boxed getters map zero to
 * null. Instances order by stock number.
 */
package de.garvirel.pleasure.mainwindow.consignment.model;

import de.garvirel.pleasure.backend.model.misc.PositionReportModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;

public class ProductConsignmentModel implements Comparable<ProductConsignmentModel> {

    private String stockNumber;
    private double deliverQuantity = 0;
    private double returnQuantity = 0;
    private double invoiceQuantity = 0;
    private double refundQuantity = 0;
    /**
     * Recomputed on each accepted add as deliver minus return minus invoice plus refund.
     */
    private double saldoQuantity = 0;
    private double deliverSum = 0;
    private double returnSum = 0;
    private double invoiceSum = 0;
    private double refundSum = 0;
    private double saldoSum = 0;
    private boolean marked = false;
    
    public ProductConsignmentModel(String stockNumber) {
        super();
        this.stockNumber = stockNumber;
    }

    public ProductConsignmentModel(PositionReportModel firstPositionReport) {
        // The first report's stock number becomes the key, so add accepts that report whenever its
        // order number is set and the stock number is not null.
        this(firstPositionReport.getStockNo());
        add(firstPositionReport);
    }

    public String getStockNumber() {
        return stockNumber;
    }

    public void add(PositionReportModel positionReport) {
        // A report is accepted only if it carries an order number and its stock number equals this
        // model's. Any other report is ignored, so one report stream can be spread over many
        // models.
        if (positionReport.getOrderNumber() != null && stockNumber != null
                && stockNumber.equals(positionReport.getStockNo())) {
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
            // Example: deliver sum 500.0, return sum 100.0, invoice sum 250.0 and refund sum 50.0
            // give a saldo sum of 500 - 100 - 250 + 50 = 200.0.
            saldoQuantity = deliverQuantity - returnQuantity - invoiceQuantity + refundQuantity;
            saldoSum = deliverSum - returnSum - invoiceSum + refundSum;
        }
    }

    /**
     * Raw totals with zero included, for callers that need a real numeric value for arithmetic or
     * comparison rather than the blanked form.
     */
    public double getDeliverQuantityPrimitive() {
        return deliverQuantity;
    }
    
    public double getReturnQuantityPrimitive() {
        return returnQuantity;
    }
    
    public double getInvoiceQuantityPrimitive() {
        return invoiceQuantity;
    }
    
    public double getRefundQuantityPrimitive() {
        return refundQuantity;
    }
    
    public double getSaldoQuantityPrimitive() {
        return saldoQuantity;
    }
    
    public double getDeliverSumPrimitive() {
        return deliverSum;
    }
    
    public double getReturnSumPrimitive() {
        return returnSum;
    }
    
    public double getInvoiceSumPrimitive() {
        return invoiceSum;
    }
    
    public double getRefundSumPrimitive() {
        return refundSum;
    }
    
    public double getSaldoSumPrimitive() {
        return saldoSum;
    }
    
    public Double getDeliverQuantity() {
        // Zero becomes null here and in every boxed getter below; use the Primitive variants when
        // a numeric zero is needed.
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
    
    public int compareTo(ProductConsignmentModel o) {
        // Both stock numbers must be non-null. The ordering is lexicographic, so "10" sorts before
        // "9".
        return stockNumber.compareTo(o.getStockNumber());
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }
    
    public boolean isMarked() {
        return marked;
    }


}
