/*
 * Table model that groups position reports by account number into AccountSum rows with the columns
 * number, name and sum. setPositionData skips reports the current user may not access and reports
 * without an account. It adds each net home total to its account, negated for refunds, then sorts
 * the rows by account number and notifies listeners such as the pie chart.
 */
package de.garvirel.pleasure.stats.type.account;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.misc.PositionReportModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.stats.model.StatsModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

class AccountSummaryTableModel extends StatsModel<AccountSum>
{

    @Override
    public double getQuantitySum()
    {
        // No quantities are tracked for accounts, so the quantity sum is always zero.
        return 0;
    }

    @Override
    public int getColumnWidth(int columnIndex)
    {
        switch (columnIndex) {
            case 0:
                return 50;
            case 1:
                return 200;
            case 2:
                return 80;
            default:
                return 0;
        }
    }

    @Override
    public void setPositionData(List<PositionReportModel> positionReports)
    {
        // Resetting total and building a fresh map on each call makes repeated calls replace
        // earlier results instead of adding to them.
        total = 0;
        HashMap<Integer, AccountSum> map = new HashMap<Integer, AccountSum>();

        for (PositionReportModel report : positionReports)
        {
            if (!Application.getAccessService().hasAccess(Application.getUser(), report)) continue;
            if (report.getAccount() == null) continue;

            // The first report for an account creates its AccountSum, and later reports reuse it;
            // for example, reports of 100 and 50 on account 8400 give one row of 150.
            AccountSum sum = map.get(report.getAccount());
            if (sum == null)
            {
                sum = new AccountSum(report.getAccount());
                map.put(report.getAccount(), sum);
            }
            // Refunds are subtracted from both the per-account sum and the overall total, so the
            // column sums match the total.
            if (report.getState().equals(ProcedureState.REFUND))
            {
                sum.add(-report.getHomeNettoTotal());
                total -= report.getHomeNettoTotal();
            }
            else
            {
                sum.add(report.getHomeNettoTotal());
                total += report.getHomeNettoTotal();
            }
        }

        // Rows are swapped in only after the loop, then sorted by AccountSum.compareTo, which
        // means ascending account number.
        data.clear();
        data.addAll(map.values());
        Collections.sort(data);
        fireTableDataChanged();
    }

    @Override
    public Class<?> getColumnClass(int columnIndex)
    {
        if (columnIndex == 2)
            return Double.class;
        else
            return String.class;
    }

    @Override
    public String getColumnName(int column)
    {
        switch (column) {
            case 0:
                return "Konto";
            case 1:
                return "Bezeichnung";
            case 2:
                return "Summe";
            default:
                return null;
        }
    }

    @Override
    public int getColumnCount()
    {
        return 3;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        AccountSum model = getValue(rowIndex);

        switch (columnIndex) {
            case 0:
                return model.getNum();
            case 1:
                return model.getName();
            case 2:
                return model.getSum();
            default:
                return null;
        }
    }

}
