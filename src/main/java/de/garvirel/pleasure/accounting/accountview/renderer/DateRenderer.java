/*
 * Shows a Date cell as text formatted by DateUtilities, leaving it blank for null, and sets the
 * background from selection, a highlighted invoice number, or the default. The row's receipt comes
 * from the table's model, which must be an AccountTableModel.
 */
package de.garvirel.pleasure.accounting.accountview.renderer;

import de.garvirel.pleasure.accounting.accountview.AccountTableModel;
import de.garvirel.pleasure.backend.model.global.ReceiptModel;
import de.garvirel.ui.swing.table.WJAbstractTableCellRenderer;
import de.garvirel.util.DateUtilities;

import java.awt.Component;
import java.util.Date;

import javax.swing.JTable;

public class DateRenderer extends WJAbstractTableCellRenderer {
  private String highlightedInvoiceNumber = null;
  
  public void setHighlightedInvoiceNumber(String newInvoiceNumber) {
    this.highlightedInvoiceNumber = newInvoiceNumber;
  }
  
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    if (value == null) {
      setText(null);
    } else {
      // Any non-null value must be a Date; another type throws ClassCastException.
      Date date = (Date) value;
      setText(DateUtilities.format(date));
    }

    AccountTableModel tableModel = (AccountTableModel) table.getModel();
    ReceiptModel model = tableModel.getValue(row);
    
    if (isSelected) {
      setBackground(SELECTED_BACKGROUND);
    } else {
      // Only unselected rows whose receipt's invoice number equals the stored one get the
      // alternate background.
      if (this.highlightedInvoiceNumber != null && this.highlightedInvoiceNumber.equals(model.getInvoiceNumber())) {
        setBackground(ALTERNATE_BACKGROUND);
      } else {
        setBackground(DEFAULT_BACKGROUND);
      }
    }
    // The foreground is taken from the base class after the background is settled.
    setForeground(getForeground(table, value, isSelected, hasFocus, row, column));
    
    return this;
  }  
}
