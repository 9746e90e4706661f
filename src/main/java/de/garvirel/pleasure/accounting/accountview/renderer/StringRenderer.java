/*
 * Shows any cell value as its String.valueOf text, leaving it blank for null. The background comes
 * from selection, a highlighted invoice number, or the default, and the foreground comes from the
 * base class.
 */
package de.garvirel.pleasure.accounting.accountview.renderer;

import de.garvirel.pleasure.accounting.accountview.AccountTableModel;
import de.garvirel.pleasure.backend.model.global.ReceiptModel;
import de.garvirel.ui.swing.table.WJAbstractTableCellRenderer;

import java.awt.Component;

import javax.swing.JTable;

public class StringRenderer extends WJAbstractTableCellRenderer {
  private String highlightedInvoiceNumber = null;
  
  public void setHighlightedInvoiceNumber(String newInvoiceNumber) {
    this.highlightedInvoiceNumber = newInvoiceNumber;
  }
  
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    if (value == null) {
      setText(null);
    } else {
      setText(String.valueOf(value));
    }

    // The row index is used directly against the AccountTableModel to fetch the receipt whose
    // invoice number decides the highlighting.
    AccountTableModel tableModel = (AccountTableModel) table.getModel();
    ReceiptModel model = tableModel.getValue(row);
    
    if (isSelected) {
      setBackground(SELECTED_BACKGROUND);
    } else {
      // A null stored number highlights nothing, and a receipt with a null invoice number never
      // matches.
      if (this.highlightedInvoiceNumber != null && this.highlightedInvoiceNumber.equals(model.getInvoiceNumber())) {
        setBackground(ALTERNATE_BACKGROUND);
      } else {
        setBackground(DEFAULT_BACKGROUND);
      }
    }
    setForeground(getForeground(table, value, isSelected, hasFocus, row, column));
    
    return this;
  }
}
