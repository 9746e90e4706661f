/*
 * Renders each cell of the filter table from a FilterWrapper. Column 1 shows the wrapper's match
 * count and any other column shows the filter's text. Filters that match nothing are drawn grey in
 * the label font rather than black bold.
 */
package de.garvirel.pleasure.mainwindow.todo;

import de.garvirel.pleasure.gui.GUI;
import de.garvirel.ui.swing.table.WJAbstractTableCellRenderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

public class FilterCellRenderer extends WJAbstractTableCellRenderer {

  /**
   * Grey used for the text of rows whose count is zero.
   */
  private Color dimmedColor = new Color(160, 160, 160);

  // ################################################################
  // # TableCellRenderer
  // ################################################################
  public Component getTableCellRendererComponent( JTable table,
                                                  Object value,
                                                  boolean isSelected,
                                                  boolean hasFocus,
                                                  int row,
                                                  int column) {

    if (value instanceof FilterWrapper) {
      FilterWrapper model = (FilterWrapper) value;
      int count = model.getCount();

      // A count of 0 gives grey text in GUI.LABEL_FONT. A count of 3 gives black text in
      // GUI.CONTENT_BOLD_FONT.
      boolean dimmed = count == 0;

      if (column == 1) setText(String.valueOf(count));
      else setText(model.getFilter().toString());

      // Background and foreground are set on every call because the one renderer component is
      // reused for all cells, and settings from the previous cell would otherwise carry over.
      if (isSelected) setBackground(SELECTED_BACKGROUND);
      else setBackground(DEFAULT_BACKGROUND);

      setForeground(dimmed ? dimmedColor : Color.BLACK);
      setFont(dimmed ? GUI.LABEL_FONT : GUI.CONTENT_BOLD_FONT);

      return this;
    }

    System.out.println(value);
    return null;
  }
}
