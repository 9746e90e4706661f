/*
 * Gives the to-do view its toolbar actions and a set of callbacks, each forwarding to the
 * UserToDoController. Each action carries a tooltip text and an icon loaded through WJResources.
 * Remove first reads the current selection from the view; the other actions call the controller
 * directly.
 */
package de.garvirel.pleasure.mainwindow.todo;

import de.garvirel.collection.Filter;
import de.garvirel.pleasure.backend.model.customer.UserToDoModel;
import de.garvirel.util.WJResources;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class UserToDoActionBridge {

  // -----------------------------
  // Order by
  // -----------------------------
  public static final int ORDER_BY_PRIORITY = 0;
  /**
   * Sort keys passed through orderBy. UserToDoController.orderBy maps 0, 1 and 2 to the priority,
   * date and state comparators and ignores any other value.
   */
  public static final int ORDER_BY_DATE = 1;
  public static final int ORDER_BY_STATE = 2;

  // -----------------------------
  // Members
  // -----------------------------
  private UserToDoController controller;
  /**
   * The view is kept so that the remove action can read the selected to-do.
   */
  private UserToDoView panel;

  // ################################################################
  // # Constructor
  // ################################################################
  public UserToDoActionBridge(UserToDoController c, UserToDoView p) {
    controller = c;
    panel = p;
  }

  // ################################################################
  // # Action Factory
  // ################################################################
  public Action createAddAction() {
    return new AddAction();
  }

  public Action createRemoveAction() {
    return new RemoveAction();
  }

  public Action createPrintAction() {
    return new PrintAction();
  }

  public Action createRefresh() {
    return new RefreshAction();
  }

  /**
   * state is one of the ORDER_BY constants. For example, ORDER_BY_DATE (1) makes the controller
   * sort with a DateComparator.
   */
  public void orderBy(int state) {
    controller.orderBy(state);
  }

  public void showCustomer(UserToDoModel m) {
    controller.showCustomer(m);
  }

  /**
   * The filter is forwarded unchanged, and the controller sets it on the list model later on the
   * event thread.
   */
  public void applyFilter(Filter f) {
    controller.applyFilter(f);
  }

  public void edit(UserToDoModel m) {
    controller.edit(m);
  }
  
  // ################################################################
  // # AddAction
  // ################################################################
  private class AddAction extends AbstractAction {

    public AddAction() {
      // Only a short description and an icon are set, with no NAME, so buttons built from this
      // action show the icon and use the text as a tooltip.
      putValue( SHORT_DESCRIPTION, "Neu");
      putValue(	SMALL_ICON, WJResources.getLoader().getIcon("images/toolbar2/add.png"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      // The controller asks the service for a new to-do and passes it to edit.
      controller.create();
    }
  }

 
  // ################################################################
  // # RefreshAction
  // ################################################################
  private class RefreshAction extends AbstractAction {

    public RefreshAction() {
      putValue( SHORT_DESCRIPTION, "Aktualisieren");
      putValue(	SMALL_ICON, WJResources.getLoader().getIcon("images/toolbar2/reload.png"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      // Refresh reloads only the list model. Filter counts are recalculated when the service sends
      // change events.
      controller.refresh();
    }
  }

  // ################################################################
  // # RemoveAction
  // ################################################################
  private class RemoveAction extends AbstractAction {

    public RemoveAction() {
      putValue( SHORT_DESCRIPTION, "Löschen");
      putValue(	SMALL_ICON, WJResources.getLoader().getIcon("images/toolbar2/trash.png"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      // When nothing is selected, the action does nothing.
      UserToDoModel m = panel.getSelectedModel();
      if (m != null) controller.remove(m);
    }
  }

  // ################################################################
  // # PrintAction
  // ################################################################
  private class PrintAction extends AbstractAction {

    public PrintAction() {
      putValue( SHORT_DESCRIPTION, "Drucken");
      putValue(	SMALL_ICON, WJResources.getLoader().getIcon("images/toolbar/print.png"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      // Prints the entries the list model currently holds, in their current order.
      controller.print();
    }
  }
}
