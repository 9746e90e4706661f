/*
 * Draws a column of markers that link the rows sharing the highlighted invoice number: a start
 * marker at the start row, an end marker at the end row, and a between marker on other matching
 * rows. Unmatched rows strictly between the two pointers get a connecting line. The caller sets
 * the invoice number and the start and end row indices, where -1 means unset. Selection is
 * ignored, and the background is set only once, in the constructor.
 */
package de.garvirel.pleasure.accounting.accountview.renderer;

import de.garvirel.pleasure.accounting.accountview.AccountTableModel;
import de.garvirel.pleasure.backend.model.global.ReceiptModel;
import de.garvirel.ui.swing.table.WJAbstractTableCellRenderer;
import de.garvirel.util.WJResources;

import java.awt.Component;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;

public class PointerRenderer extends WJAbstractTableCellRenderer {
  private String highlightedInvoiceNumber = null;
  private Icon pointerStartIcon = WJResources.getLoader().getIcon("images/account/pointer-start.png");
  private Icon pointerEndIcon = WJResources.getLoader().getIcon("images/account/pointer-end.png");
  private Icon pointerBetweenIcon = WJResources.getLoader().getIcon("images/account/pointer-between.png");
  private Icon lineBetweenIcon = WJResources.getLoader().getIcon("images/account/line-between.png");
  /**
   * Transparent 16x16 image shown wherever no marker is drawn, so every cell keeps an icon of the
   * same size.
   */
  private Icon emptyIcon = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB_PRE));
  
  private int startPointer = -1; 
  private int endPointer = -1;
  
  public PointerRenderer() {
    setBorder(null);
    setBackground(DEFAULT_BACKGROUND);
  }
  
  public void setEndPointer(int newEndPointer) {
    this.endPointer = newEndPointer;
  }
  
  public void setStartPointer(int newStartPointer) {
    this.startPointer = newStartPointer;
  }

  public void setHighlightedInvoiceNumber(String newInvoiceNumber) {
    this.highlightedInvoiceNumber = newInvoiceNumber;
  }
  
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

    AccountTableModel tableModel = (AccountTableModel) table.getModel();
    ReceiptModel model = tableModel.getValue(row);
    
    if (this.highlightedInvoiceNumber != null && this.highlightedInvoiceNumber.equals(model.getInvoiceNumber())) {
      // Equal pointers, including both at -1, give matching rows no marker at all.
      if (this.startPointer == this.endPointer) {
        setIcon(emptyIcon);
      } else if (row == this.startPointer) {
        setIcon(pointerStartIcon);
      } else if (row == this.endPointer) {
        setIcon(pointerEndIcon);
      } else {
        setIcon(pointerBetweenIcon);
      }
    } else {
      // Example: start 2 and end 6 draw the line on unmatched rows 3 to 5, while unmatched rows 2
      // and 6 stay empty.
      if (this.startPointer > -1 && this.endPointer > -1) {
        if (this.startPointer < row && this.endPointer > row) {
          setIcon(lineBetweenIcon);
        } else {
          setIcon(emptyIcon);
        }
      } else {
        setIcon(emptyIcon);
      }
    }
    
    return this;
  }
}
