/*
 * Popup menu for the to-do table. It passes the component, table and model to the shared popup
 * controller, then fills the menu with delete, a separator and collapse, in that order.
 */
package de.garvirel.pleasure.mainwindow.customer.impl;

import de.garvirel.pleasure.backend.model.customer.ToDoModel;
import de.garvirel.pleasure.mainwindow.customer.element.ComponentPopupController;
import de.garvirel.pleasure.mainwindow.customer.renderer.ComponentTable;
import de.garvirel.ui.model.SortedListTableModel;

public class ToDoPopup extends ComponentPopupController<ToDoModel> {

  public ToDoPopup(ToDoComponent component, ComponentTable table,
      SortedListTableModel tableModel) {
    super(component, table, tableModel);
    this.component = component;
  }

  protected void buildMenu() {
    menu.add(deleteAction);
    menu.addSeparator();
    menu.add(collapseAction);
  }
  
}
