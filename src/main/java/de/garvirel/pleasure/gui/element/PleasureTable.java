/*
 * Table that differs from WJTable only by its 18-pixel row height.
 */
package de.garvirel.pleasure.gui.element;

import de.garvirel.ui.swing.table.WJTable;

public class PleasureTable extends WJTable
{
  public PleasureTable()
  {
    super();

    setRowHeight(18);
  }
}
