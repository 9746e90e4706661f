/*
 * Lists the current customer's subscriptions in a table capped at seven rows. Clicking the hint
 * for further rows opens the full subscription list in the main frame. Creating and editing are
 * delegated to the main frame and happen only when the current user has access to the current
 * customer. Row actions come from the reduced popup controller, and SubscriptionModel cells use
 * the subscription renderer.
 */
package de.garvirel.pleasure.mainwindow.customer.impl;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.customer.SubscriptionModel;
import de.garvirel.pleasure.gui.Icons;
import de.garvirel.pleasure.gui.element.ComponentBorder2;
import de.garvirel.pleasure.mainwindow.customer.element.CreateAction;
import de.garvirel.pleasure.mainwindow.customer.model.SubscriptionTableModel;
import de.garvirel.pleasure.mainwindow.customer.renderer.SubscriptionTableRenderer;
import de.garvirel.util.WJResources;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Set;

import javax.swing.Action;
import javax.swing.border.Border;

public class SubscriptionComponent extends AbstractCustomerComponent<SubscriptionModel> {

  private int[] columnWidths = new int[] { 80, 130 };
  private Action createAction = new CreateAction(this);
  
  public SubscriptionComponent() {
    super.init(new SubscriptionTableModel());
    
    // Caps the table at seven rows; the listener set next handles clicks once that cap is
    // exceeded.
    setMaxRows(7);
    
    // clicking the "more rows" hint opens the full subscription list
    setMaxRowsExceededListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        // Without access to the current customer the click does nothing.
        if (Application.getAccessService().hasAccess(Application.getUser(), getCustomerModel())) {
          Application.getMainFrame().showSubscriptions();
        }
      }
    });
    
    // The controller attaches itself to the table, so no reference to it is kept.
    new ReducedComponentPopupController(this, table, tableModel);

    createAction.putValue(Action.NAME, Application.getResources().getString("new.subscription"));
    createAction.putValue(Action.SMALL_ICON, WJResources.getLoader().getIcon(Icons.getIconFor(this)));
    
    table.setDefaultRenderer(SubscriptionModel.class, new SubscriptionTableRenderer());    
  }
  
  /**
   * Returns a new border instance on every call.
   */
  public Border getBorder() {
    return new ComponentBorder2();
  }
  
  public Action getAction() {
    return createAction;
  }

  public String getCode() {
    return "subscription";
  }

  public String getTitle() {
    return Application.getResources().getString("subscriptions");
  }

  public void create() {
    // Without access nothing is opened and no message is shown.
    if (Application.getAccessService().hasAccess(Application.getUser(), getCustomerModel())) {
      Application.getMainFrame().createSubscription();
    }
  }

  public void edit(SubscriptionModel model) {
    if (Application.getAccessService().hasAccess(Application.getUser(), getCustomerModel())) {
      // The chosen subscription is passed unchanged to the main frame's editor.
      Application.getMainFrame().editSubscription(model);
    }
  }

  public void delete(SubscriptionModel model) {
  }

  protected Set<SubscriptionModel> getListData() {
    // Rows are the current customer's subscription set.
    return getCustomerModel().getSubscriptions();
  }

  @Override
  protected int[] getColumnWidths() {
    return columnWidths;
  }

}
