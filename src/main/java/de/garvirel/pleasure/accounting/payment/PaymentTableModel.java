/*
 * Presents the loaded payments as a ten-column table, kept sorted by payment date after every add,
 * removal or replacement of the data. Columns combine the payment itself with its bookable match,
 * and match-dependent cells stay null for unmatched rows. The count and total of rows marked for
 * import feed the view's summary through PaymentController's table listener.
 */
package de.garvirel.pleasure.accounting.payment;

import de.garvirel.pleasure.application.Application;
import de.garvirel.ui.model.ListTableModel;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

class PaymentTableModel extends ListTableModel<PaymentSourceModel> {

  public void add(PaymentSourceModel model) {
    data.add(model);
    Collections.sort(data, new PaymentComparator());
    this.fireTableDataChanged();
  }

  public void remove(Collection<PaymentSourceModel> payments) {
    data.removeAll(payments);
    Collections.sort(data, new PaymentComparator());
    this.fireTableDataChanged();
  }

  /**
   * A row counts when it has a bank and a bookable marked for import; unlike isImportable, the
   * error flag is not checked here or in getTotalToImport.
   */
  public int getCountToImport() {
    int count = 0;
    for (PaymentSourceModel model : data) {
      System.out.println(model.getBank());
      System.out.println(model.getBookable());
      if (model.getBank() != null && model.getBookable() != null && model.getBookable().isDoImport()) {
        count++;
      }
    }
    return count;
  }

  public double getTotalToImport() {
    double total = 0;
    for (PaymentSourceModel model : data) {
      if (model.getBank() != null && model.getBookable() != null && model.getBookable().isDoImport()) {
        total += model.getAmount();
      }
    }
    return total;
  }

  public void clear() {
    data.clear();
  }

  public void setData(Collection<PaymentSourceModel> newData) {
    data.clear();
    data.addAll(newData);
    Collections.sort(data, new PaymentComparator());
    this.fireTableDataChanged();
  }

  /**
   * The first two columns, the warning marker and the import checkbox, have blank headings; the
   * others come from the application's resources.
   */
  @Override
  public String getColumnName(int columnIndex) {
    switch (columnIndex) {
    case 0:
      return "";
    case 1:
      return "";
    case 2:
      return Application.getResources().getString("date");
    case 3:
      return Application.getResources().getString("invoiceNumber");
    case 4:
      return Application.getResources().getString("debtor");
    case 5:
      return Application.getResources().getString("customer");
    case 6:
      return Application.getResources().getString("amount");
    case 7:
      return Application.getResources().getString("amountOpenEntry");
    case 8:
      return Application.getResources().getString("difference");
    case 9:
      return Application.getResources().getString("bankaccount");
    default:
      return " ";
    }
  }

  @Override
  public Class<?> getColumnClass(int columnIndex) {
    switch (columnIndex) {
    case 0:
      return PaymentTableView.WarningCellValue.class;
    case 1:
      return Boolean.class;
    case 2:
      return Date.class;
    case 3:
      return String.class;
    case 4:
      return Integer.class;
    case 5:
      return String.class;
    case 6:
      return Double.class;
    case 7:
      return Double.class;
    case 8:
      return Double.class;
    case 9:
      return Integer.class;
    }
    // defaults to string
    return String.class;
  }

  /**
   * Must match the cases handled in getColumnName, getColumnClass and getValueAt, which cover
   * indices 0 to 9.
   */
  @Override
  public int getColumnCount() {
    return 10;
  }

  /**
   * The index goes straight into the list, so callers pass model rows, as bookPayments does.
   */
  public PaymentSourceModel get(int rowIndex) {
    return data.get(rowIndex);
  }

  /**
   * Cells that need a match or a bank return null when it is absent, and the import checkbox cell
   * is null unless the row is importable. The difference is open amount minus payment: 100.00 open
   * and 99.95 paid shows 0.05.
   */
  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
    PaymentSourceModel model = data.get(rowIndex);
    switch (columnIndex) {
    case 0:
      return model.hasError();
    case 1:
      if (model.isImportable()) {
        return model.getBookable().isDoImport();
      }
      break;
    case 2:
      return model.getDate();
    case 3:
      return model.getInvoiceNumber();
    case 4:
      if (model.getBookable() != null) {
        return model.getBookable().getCustomerAccountNumber();
      }
      break;
    case 5:
      if (model.getBookable() != null) {
        return model.getBookable().getCustomerName();
      }
      break;
    case 6:
      return model.getAmount();
    case 7:
      if (model.getBookable() != null) {
        return model.getBookable().getOpenEntryAmount();
      }
      break;
    case 8:
      if (model.getBookable() != null) {
        return model.getBookable().getOpenEntryAmount() - model.getAmount();
      }
      break;
    case 9:
      if (model.getBank() != null) {
        return model.getBank().getAccountingAccount();
      }
      break;
    }
    return null;
  }

  /**
   * Orders rows by ascending date; both payments need a non-null date.
   */
  private class PaymentComparator implements Comparator<PaymentSourceModel> {

    public int compare(PaymentSourceModel o1, PaymentSourceModel o2) {
      Long l1 = o1.getDate().getTime();
      Long l2 = o2.getDate().getTime();
      return l1.compareTo(l2);
    }

  }

}
