/*
 * Formats the cell value through the inherited getStringValue in a bold font and paints the row
 * background from the selection state or from a highlighted invoice number. The receipt behind
 * each row is fetched from the table's model, which must be an AccountTableModel or the cast
 * throws.
 */
package de.garvirel.pleasure.accounting.accountview.renderer;

import de.garvirel.pleasure.accounting.accountview.AccountTableModel;
import de.garvirel.pleasure.backend.model.global.ReceiptModel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.ui.swing.table.WJDoubleTableCellRenderer;

import java.awt.Component;

import javax.swing.JTable;

public class AmountRenderer extends WJDoubleTableCellRenderer {
  private String highlightedInvoiceNumber = null;
  
  public AmountRenderer() {
    setFont(GUI.CONTENT_BOLD_FONT);
  }
  
  public void setHighlightedInvoiceNumber(String newInvoiceNumber) {
    this.highlightedInvoiceNumber = newInvoiceNumber;
  }
  
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    setText(getStringValue(value));

    AccountTableModel tableModel = (AccountTableModel) table.getModel();
    ReceiptModel model = tableModel.getValue(row);
    
    if (isSelected) {
      setBackground(SELECTED_BACKGROUND);
    } else {
      // Selection wins over highlighting; a null stored number disables highlighting, and because
      // equals is called on the stored value, a receipt with a null invoice number never matches.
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
