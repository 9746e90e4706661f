/*
 * Table model that groups accessible position reports by customer ID into CustomerSum rows, with
 * columns for ID, name and the four per-state amounts. setPositionData rebuilds the rows from
 * scratch and keeps a total of invoices minus refunds. It then sorts the rows by customer name and
 * fires a data change so views refresh.
 */
package de.garvirel.pleasure.stats.type.customer;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.misc.PositionReportModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.stats.model.StatsModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class CustomerTableModel extends StatsModel<CustomerSum>
{

    @Override
    public String toString()
    {
        return "Kunden";
    }

    @Override
    public double getQuantitySum()
    {
        // Quantities are not tracked per customer, so the quantity sum is zero.
        return 0;
    }

    @Override
    public int getColumnWidth(int columnIndex)
    {
        switch (columnIndex) {
            case 0:
                // Only the ID and name columns have their own widths, 50 and 150; every amount
                // column falls to the default of 80.
                return 50;
            case 1:
                return 150;
            default:
                return 80;
        }
    }

    @Override
    public void setPositionData(List<PositionReportModel> positionReports)
    {
        // Resetting total and using a fresh map makes each call replace earlier results instead of
        // adding to them.
        total = 0;
        HashMap<Long, CustomerSum> map = new HashMap<Long, CustomerSum>();

        for (PositionReportModel report : positionReports)
        {
            if (!Application.getAccessService().hasAccess(Application.getUser(), report)) continue;
            // Reports with equal customer IDs land in the same CustomerSum, which is created on
            // the first report for that ID.
            Long customerID = report.getCustomerID();
            CustomerSum sum = map.get(customerID);
            if (sum == null)
            {
                sum = new CustomerSum(report.getCustomerID());
                map.put(customerID, sum);
            }
            sum.add(report);
            // Unlike the row amounts, the total counts only invoices and refunds: invoices of 300
            // and 200 plus a refund of 50 give 450, and offers and confirmations leave it
            // unchanged.
            if (report.getState().equals(ProcedureState.INVOICE))
                total += report.getHomeNettoTotal();
            else if (report.getState().equals(ProcedureState.REFUND))
                total -= report.getHomeNettoTotal();
        }

        data.clear();
        data.addAll(map.values());
        Collections.sort(data);
        fireTableDataChanged();
    }

    @Override
    public Class<?> getColumnClass(int columnIndex)
    {
        switch (columnIndex) {
            case 0:
                // Column classes line up with getValueAt: a Long ID, the name, and Double amounts,
                // so the table can sort and render the amounts as numbers.
                return Long.class;
            case 1:
                return String.class;
            case 2:
                return Double.class;
            case 3:
                return Double.class;
            case 4:
                return Double.class;
            case 5:
                return Double.class;
            default:
                return null;
        }
    }

    @Override
    public String getColumnName(int column)
    {
        switch (column) {
            case 0:
                return "Kunden-Nr.";
            case 1:
                return "Name";
            case 2:
                return "Angebote";
            case 3:
                return "Best\u00e4tigungen";
            case 4:
                return "Rechnungen";
            case 5:
                return "Gutschriften";
            default:
                return null;
        }
    }

    @Override
    public int getColumnCount()
    {
        return 6;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        // Reads the backing list by row index, and rows follow the name order set in
        // setPositionData.
        CustomerSum model = data.get(rowIndex);
        switch (columnIndex) {
            case 0:
                return model.getId();
            case 1:
                return model.getName();
            case 2:
                return model.getOfferedAmount();
            case 3:
                return model.getConfirmedAmount();
            case 4:
                return model.getInvoicedAmount();
            case 5:
                return model.getRefundAmount();
            default:
                return null;
        }
    }

}
