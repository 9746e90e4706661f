/*
 * Renders the quantity column: Double values are formatted by the superclass and colored by sign,
 * and anything else, such as the loading placeholder, is shown as plain text in black.
 */
package de.garvirel.pleasure.product.view.product;

import de.garvirel.pleasure.gui.GUI;
import de.garvirel.ui.swing.table.WJNumberTableCellRenderer;

import java.awt.Color;

import javax.swing.JTable;

public class QuantityTableCellRenderer extends WJNumberTableCellRenderer {

  @Override
  public String getStringValue(Object o) {
    if (o instanceof Double) {
      return super.getStringValue(o);
    }
    return String.valueOf(o);
  }

  @Override
  protected Color getForeground(JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int column) {
    setFont(GUI.CONTENT_BOLD_FONT);
    // Only values above zero get the positive color; 0.0 and negative values get the negative
    // color.
    if (value instanceof Double) {
      Double num = (Double) value;
      return num.doubleValue() > 0.0 ? GUI.POSITIVE_SIGNAL_COLOR
          : GUI.NEGATIVE_SIGNAL_COLOR;
    }
    return Color.BLACK;
  }
}
