/*
 * Row for one customer holding separate net home totals for offers, confirmations, invoices and
 * refunds. The name is read once from the customer cache at construction. add routes each report's
 * amount to the bucket that matches its state. Rows sort by name.
 */
package de.garvirel.pleasure.stats.type.customer;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;
import de.garvirel.pleasure.backend.model.misc.PositionReportModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;

public class CustomerSum implements Comparable<CustomerSum>
{

    private long id;

    private String name;

    private Double invoicedAmount = 0.0;

    private Double offeredAmount = 0.0;

    private Double refundAmount = 0.0;

    private Double confirmedAmount = 0.0;

    public CustomerSum(long id)
    {
        this.id = id;
        MiniCustomerModel mcm = ModelHelper.getCustomerCache().get(id);
        // A customer missing from the cache is shown as three question marks instead of failing.
        if (mcm == null)
            name = "???";
        else
            name = mcm.getName();
    }

    public void add(PositionReportModel report)
    {
        // With the constant on the left, a null state adds to no bucket instead of throwing;
        // states other than these four are ignored as well.
        if (ProcedureState.INVOICE.equals(report.getState()))
            invoicedAmount += report.getHomeNettoTotal();

        if (ProcedureState.OFFER.equals(report.getState()))
            offeredAmount += report.getHomeNettoTotal();

        if (ProcedureState.REFUND.equals(report.getState()))
            refundAmount += report.getHomeNettoTotal();

        if (ProcedureState.CONFIRM.equals(report.getState()))
            confirmedAmount += report.getHomeNettoTotal();
    }

    public long getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public Double getInvoicedAmount()
    {
        return invoicedAmount;
    }

    public Double getOfferedAmount()
    {
        return offeredAmount;
    }

    public Double getRefundAmount()
    {
        return refundAmount;
    }

    public Double getConfirmedAmount()
    {
        return confirmedAmount;
    }

    @Override
    public int compareTo(CustomerSum comp)
    {
        return name.compareTo(comp.name);
    }

}
