/*
 * A popup-menu entry that toggles one column's visibility. Its icon shows whether the column was
 * visible when the entry was created, and a toggle asks the owning report to refresh its columns.
 */
package de.garvirel.pleasure.stats.type.position;

import de.garvirel.pleasure.stats.type.position.column.TableColumn;
import de.garvirel.util.WJResources;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class TableColumnAction extends AbstractAction {

  private TableColumn column;
  private PositionPositionReport controller;

  public TableColumnAction(PositionPositionReport controller, TableColumn column) {
    this.column = column;
    this.controller = controller;
    putValue(NAME, column.getTitle());
    if (column.isVisible()) {
      putValue(SMALL_ICON, WJResources.getLoader().getIcon("images/messages/online.png"));
    } else {
      putValue(SMALL_ICON, WJResources.getLoader().getIcon("images/messages/offline.png"));
    }
  }

  public void actionPerformed(ActionEvent e) {
    // The column object is the same one held in the report's list, so updateModel sees the new
    // visibility.
    column.setVisible(!column.isVisible());
    controller.updateModel();
  }

}
