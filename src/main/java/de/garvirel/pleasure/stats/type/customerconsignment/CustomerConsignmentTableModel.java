/*
 * Turns a list of position reports into one CustomerConsignmentModel row per customer and shows
 * the rows as a twelve-column Swing table. setPositionData must run before rows are read: it
 * rebuilds the inherited data list and total, sorts the rows and fires a table change so views
 * reload. getValueAt then maps each column to one getter of the row's model. The name, class and
 * width methods describe the same twelve columns in the same order: two customer columns, then
 * pairs of a piece count and a money amount.
 */
package de.garvirel.pleasure.stats.type.customerconsignment;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.misc.PositionReportModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.mainwindow.consignment.model.CustomerConsignmentModel;
import de.garvirel.pleasure.stats.model.StatsModel;

import java.util.Collections;

class CustomerConsignmentTableModel extends StatsModel<CustomerConsignmentModel> {

    public String toString() {
        return "Warenbewegungen (Kunden)";
    }

    /**
     * Always reports zero, so this table offers no overall quantity.
     */
    public double getQuantitySum() {
        return 0;
    }

    /**
     * After the first two columns, widths come in pairs: 30 for each "St" count column and 80 for
     * the money column beside it. Indices outside 0–11 get 0.
     */
    public int getColumnWidth(int columnIndex) {
        switch (columnIndex) {
            case 0:
                return 80;
            case 1:
                return 120;
            case 2:
                return 30;
            case 3:
                return 80;
            case 4:
                return 30;
            case 5:
                return 80;
            case 6:
                return 30;
            case 7:
                return 80;
            case 8:
                return 30;
            case 9:
                return 80;
            case 10:
                return 30;
            case 11:
                return 80;
            default:
                return 0;
        }
    }

    /**
     * Berechnet aus einer Liste von Positionen eine CustomerConsignmentModel Datenstruktur je Kunde.
     */
    public void setPositionData(java.util.List<PositionReportModel> positionReports) {
        // Reset first so a repeated call does not add onto the previous run's total. total ends as
        // the sum of the net home-currency amounts of invoice positions only.
        total = 0;
        // Start time for the duration that is printed to standard output at the end.
        java.util.Date startDate = new java.util.Date();
        // Groups positions by customer ID: a customer's first position creates its model, and
        // later positions are added to that same model.
        java.util.HashMap<Long, CustomerConsignmentModel> map = new java.util.HashMap<Long, CustomerConsignmentModel>();
        for (PositionReportModel report : positionReports) {
            // Positions the current user may not access are skipped entirely, so they count
            // neither in the rows nor in total.
            if (Application.getAccessService().hasAccess(Application.getUser(), report)) {
                // Only deliverable positions are taken into rows or total.
                if (report.isDeliverable()) {
                    Long customerID = report.getCustomerID();
                    CustomerConsignmentModel consignment = map.get(customerID);
                    if (consignment == null) {
                        consignment = new CustomerConsignmentModel(customerID);
                        map.put(customerID, consignment);
                    }
                    consignment.add(report);
                    
                    // Only invoices raise total. For example, an invoice of 120.0 and a refund of
                    // 40.0 for one customer give total 120.0, while both positions still go into
                    // that customer's model through add above.
                    if (report.getState().equals(ProcedureState.INVOICE)){
                        total += report.getHomeNettoTotal();
                    }
                }
            }
        }
        // Replaces the previous rows rather than appending to them. The order then follows
        // CustomerConsignmentModel's natural ordering, which Collections.sort requires it to
        // implement.
        data.clear();
        data.addAll(map.values());
        Collections.sort(data);
        System.out.println("CustomerConsignmentTableModel.data.size " + data.size());
        java.util.Date endDate = new java.util.Date();
        long duration = endDate.getTime() - startDate.getTime();
        System.out.println("CustomerConsignmentTableModel.setPositionData " + duration + " ms");
        // Notifies listeners only after data and total are final, so a redraw sees a consistent
        // state.
        fireTableDataChanged();
    }

    /**
     * Counts are declared as Number and amounts as Double, which lets the table choose a numeric
     * renderer. Out-of-range indices give null.
     */
    public Class<?> getColumnClass(int columnIndex) {
        switch (columnIndex) {
            case 0:
                return String.class;
            case 1:
                return String.class;
            case 2:
                return Number.class;
            case 3:
                return Double.class;
            case 4:
                return Number.class;
            case 5:
                return Double.class;
            case 6:
                return Number.class;
            case 7:
                return Double.class;
            case 8:
                return Number.class;
            case 9:
                return Double.class;
            case 10:
                return Number.class;
            case 11:
                return Double.class;
            default:
                return null;
        }
    }

    public String getColumnName(int columnIndex) {
        switch (columnIndex) {
            case 0:
                return "Kunden-Nr";
            case 1:
                return "Titel";
            case 2:
                return "St";
            case 3:
                return "Lieferung";
            case 4:
                return "St";
            case 5:
                return "Rücksendung";
            case 6:
                return "St";
            case 7:
                return "Rechnung";
            case 8:
                return "St";
            case 9:
                return "Gutschrift";
            case 10:
                return "St";
            case 11:
                return "Saldo";
            default:
                return null;
        }
    }

    public int getColumnCount() {
        return 12;
    }

    /**
     * Looks up the row's model once and returns the getter that matches the column. Unknown
     * columns fall through to null.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        CustomerConsignmentModel model = getValue(rowIndex);
        switch (columnIndex) {
            case 0:
                return model.getCustomerID();
            case 1:
                return model.getName();
            case 2:
                return model.getDeliverQuantity();
            case 3:
                return model.getDeliverSum();
            case 4:
                return model.getReturnQuantity();
            case 5:
                return model.getReturnSum();
            case 6:
                return model.getInvoiceQuantity();
            case 7:
                return model.getInvoiceSum();
            case 8:
                return model.getRefundQuantity();
            case 9:
                return model.getRefundSum();
            case 10:
                // Balance cells stay empty unless positive: a null balance, or a quantity such as
                // -3 or 0, breaks out of the switch and returns null.
                if ((model.getSaldoQuantity() == null) ||(model.getSaldoQuantity() <= 0))
                    break;
                return model.getSaldoQuantity();
            case 11:
                if ((model.getSaldoSum() == null) || (model.getSaldoSum() <= 0))
                    break;
                return model.getSaldoSum();
        }
        return null;
    }
}
