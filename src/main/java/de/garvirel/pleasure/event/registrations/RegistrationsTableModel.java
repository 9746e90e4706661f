/*
 * Table model for the registrations list with seven fixed columns: status, first name, last name,
 * age, customer, registration date and invoice. Column classes, widths, names and cell values are
 * each switched on the same column index, so a new column must be added to every switch.
 */
package de.garvirel.pleasure.event.registrations;

import de.garvirel.pleasure.backend.model.event.EventRegistrationReportModel;
import de.garvirel.pleasure.backend.model.event.RegistrationStatus;
import de.garvirel.ui.model.SortableListTableModel;
import de.garvirel.util.DateUtilities;

import java.util.Date;
import java.util.List;

class RegistrationsTableModel extends SortableListTableModel<EventRegistrationReportModel> {

  public int getColumnCount() {
    return 7;
  }

  public void setData(List<EventRegistrationReportModel> data) {
    super.setData(data);
  }

  /**
   * Indexes outside 0 to 6 fall through to Double.
   */
  public Class<?> getColumnClass(int columnIndex) {
    switch (columnIndex) {
    case 0:
      return RegistrationStatus.class;
    case 1:
      return String.class;
    case 2:
      return String.class;
    case 3:
      return Integer.class;
    case 4:
      return String.class;
    case 5:
      return Date.class;
    case 6:
      return String.class;

    default:
      return Double.class;
    }
  }

  public Object getValueAt(int rowIndex, int columnIndex) {
    EventRegistrationReportModel model = getValue(rowIndex);
    switch (columnIndex) {
    case 0:
      return model.getStatus();
    case 1:
      return model.getFirstname();
    case 2:
      return model.getLastname();
    // A missing birthday leaves the cell empty, while any exception from the age calculation shows
    // 0.
    case 3:
      if (model.getBirthday() == null) return null;
      try {
        return DateUtilities.getAge(model.getBirthday());
      } catch (Exception exc) {
        return 0;
      }
    case 4:
      return model.getCustomerName();
    case 5:
      return model.getRegisterDate();
    case 6:

      // An invoice number wins. Without one, a voucher code shows as "Gutschein: CODE" only when
      // no discount amount is set; otherwise the break leads to the final return and the cell is
      // empty.
      if (model.getInvoiceNumber() == null) {
        if (model.getVoucherCode() != null && model.getDiscountAmount() == null) return "Gutschein: " + model.getVoucherCode();
        break;
      } else return model.getInvoiceNumber();
    }
    return null;
  }

  /**
   * Unknown columns get width 0 here and a null name below.
   */
  public int getColumnWidth(int columnIndex) {
    switch (columnIndex) {
    case 0:
      return 40;
    case 1:
      return 100;
    case 2:
      return 100;
    case 3:
      return 35;
    case 4:
      return 150;
    case 5:
      return 80;
    case 6:
      return 80;
    }
    return 0;
  }

  public String getColumnName(int columnIndex) {
    switch (columnIndex) {
    case 0:
      return "Status";
    case 1:
      return "Vorname";
    case 2:
      return "Nachname";
    case 3:
      return "Alter";
    case 4:
      return "Kunde";
    case 5:
      return "Angemeldet";
    case 6:
      return "Rechnung";
    }
    return null;
  }

}
