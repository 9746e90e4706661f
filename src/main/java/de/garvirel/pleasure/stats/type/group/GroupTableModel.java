/*
 * Sums position reports into one GroupSum row per statistics group and subgroup and shows the rows
 * as a seven-column table. setPositionData rebuilds the inherited data list and total and then
 * fires a change event, which GroupBarChart listens for. getValueAt and the column methods read
 * the sorted rows.
 */
package de.garvirel.pleasure.stats.type.group;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.misc.PositionReportModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.stats.model.StatsModel;

class GroupTableModel extends StatsModel<GroupSum> {

    public double getQuantitySum() {
        return 0;
    }

    /**
     * The two name columns get width 40, and every other index gets 50.
     */
    public int getColumnWidth(int columnIndex) {
        switch (columnIndex) {
            case 0:
            case 1:
                return 40;
            default:
                return 50;
        }
    }

    public void setPositionData(java.util.List<PositionReportModel> positionReports) {
        // Reset so that each call starts from zero instead of adding to the previous total.
        total = 0;
        // Keyed by the group name and the subgroup name joined directly, with no separator between
        // them.
        java.util.HashMap<String, GroupSum> map = new java.util.HashMap<String, GroupSum>();
        for (PositionReportModel report : positionReports) {
            if (Application.getAccessService().hasAccess(Application.getUser(), report)) {
                // Positions that lack either the group name or the subgroup name are left out of
                // both the rows and total.
                if (report.getStatsGroup() != null && report.getStatsSubGroup() != null) {
                    GroupSum sum = map.get(report.getStatsGroup() + report.getStatsSubGroup());
                    if (sum == null) {
                        sum = new GroupSum(report.getStatsGroup(), report.getStatsSubGroup());
                        map.put(report.getStatsGroup() + report.getStatsSubGroup(), sum);
                    }
                    sum.add(report.getHomeNettoTotal(), report.getState());
                    // total follows the same rule as GroupSum's volume: refunds subtract, invoices
                    // add, and offers and confirmations are ignored. For example, invoices of 100
                    // and 40 plus a refund of 30 give 110.
                    if (report.getState().equals(ProcedureState.REFUND)) {
                        total -= report.getHomeNettoTotal();
                    } else if (report.getState().equals(ProcedureState.INVOICE)) {
                        total += report.getHomeNettoTotal();
                    }
                }
            }
        }
        data.clear();
        data.addAll(map.values());
        // Sorting uses GroupSum.compareTo, so rows are ordered by their combined group:subgroup
        // text.
        java.util.Collections.sort(data);
        fireTableDataChanged();
    }

    public Class<?> getColumnClass(int columnIndex) {
        // Any index above 1 is treated as Double, including indices beyond the last column.
        if (columnIndex > 1) {
            return Double.class;
        }
        return String.class;
    }

    public String getColumnName(int columnIndex) {
        switch (columnIndex) {
            case 0:
                return "Gruppe";
            case 1:
                return "Untergruppe";
            case 2:
                return "Angebot";
            case 3:
                return "Bestätigung";
            case 4:
                return "Rechnung";
            case 5:
                return "Gutschrift";
            case 6:
                return "Umsatz";
            default:
                return null;
        }
    }

    public int getColumnCount() {
        return 7;
    }

    /**
     * Reads the row directly from data, so an index outside the list throws an exception from the
     * list itself.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        GroupSum model = data.get(rowIndex);
        switch (columnIndex) {
            case 0:
                return model.getGroup();
            case 1:
                return model.getSubGroup();
            case 2:
                return model.getOffered();
            case 3:
                return model.getConfirmed();    
            case 4:
                return model.getInvoiced();
            case 5:
                return model.getRefunded();
            case 6:
                return model.getVolume();
        }
        return null;
    }
}
