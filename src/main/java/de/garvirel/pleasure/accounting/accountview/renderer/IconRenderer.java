/*
 * Shows an Icon cell with no text, clearing the icon for null, and sets the background as the
 * other account-view renderers do: selected, highlighted by matching invoice number, or default.
 */
package de.garvirel.pleasure.accounting.accountview.renderer;

import de.garvirel.pleasure.accounting.accountview.AccountTableModel;
import de.garvirel.pleasure.backend.model.global.ReceiptModel;
import de.garvirel.ui.swing.table.WJAbstractTableCellRenderer;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;

public class IconRenderer extends WJAbstractTableCellRenderer {
  private String highlightedInvoiceNumber = null;
  
  public void setHighlightedInvoiceNumber(String newInvoiceNumber) {
    this.highlightedInvoiceNumber = newInvoiceNumber;
  }
  
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    if (value == null) {
      setIcon(null);
    } else {
      // A non-null value must be an Icon, or the cast throws.
      setIcon((Icon) value);
    }
    
    AccountTableModel tableModel = (AccountTableModel) table.getModel();
    ReceiptModel model = tableModel.getValue(row);

    // No foreground is set here, as the cell draws only an icon.
    if (isSelected) {
      setBackground(SELECTED_BACKGROUND);
    } else {
      if (this.highlightedInvoiceNumber != null && this.highlightedInvoiceNumber.equals(model.getInvoiceNumber())) {
        setBackground(ALTERNATE_BACKGROUND);
      } else {
        setBackground(DEFAULT_BACKGROUND);
      }
    }
    
    return this;
  }
}
