/*
 * Shows the current customer's related customers as a table of customer IDs. The constructor hands
 * a RelationsTableModel to the base class, attaches a popup controller and a renderer for
 * CustomerModel cells, and labels the create action. create walks the customer IDs currently
 * selected in the set manager, looks each up in the customer cache and passes it to add, which
 * records the relation on the current customer model. The popup controller calls back into edit to
 * open a related customer and into getModel to remove a relation.
 */
package de.garvirel.pleasure.mainwindow.customer.impl;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;
import de.garvirel.pleasure.gui.Icons;
import de.garvirel.pleasure.mainwindow.CustomerLoader;
import de.garvirel.pleasure.mainwindow.customer.element.CreateAction;
import de.garvirel.pleasure.mainwindow.customer.model.RelationsTableModel;
import de.garvirel.pleasure.mainwindow.customer.renderer.RelationTableRenderer;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;
import de.garvirel.util.WJResources;

import java.awt.Toolkit;
import java.util.Set;

import javax.swing.Action;

public class RelationsComponent extends AbstractCustomerComponent<Long> {

  public final static String CODE = "relations";
  
  /**
   * Two widths handed to the base class through getColumnWidths.
   */
  private int[] _columnWidths = new int[] { 80, 370 };
  private Action _createAction = new CreateAction(this);
  /**
   * Kept in a field, not only passed to init, because the popup controller also needs it to map a
   * clicked row back to its entry.
   */
  private RelationsTableModel _model = new RelationsTableModel();
  
  public RelationsComponent() {
    // Registers the table model with the base class before the inherited table is used below.
    super.init(_model);
    
    // The controller registers itself as a mouse listener on the table, so no reference to it is
    // kept here.
    new RelationsPopupController(this, table, _model);
    
    _createAction.putValue(Action.NAME, Application.getResources().getString("new.relation"));
    _createAction.putValue(Action.SMALL_ICON, WJResources.getLoader().getIcon(Icons.getIconFor(this)));
    
    table.setDefaultRenderer(CustomerModel.class, new RelationTableRenderer());
  }
  
  public Action getAction() {
    return _createAction;
  }

  public String getCode() {
    return RelationsComponent.CODE;
  }

  public String getTitle() {
    return Application.getResources().getString("relations");
  }

  /**
   * Nothing happens while no customer is loaded or when model is null; for example, with customer
   * 42 loaded, adding customer 42 only beeps, while adding 17 stores relation 17.
   */
  public void add(MiniCustomerModel model) {
    if (customerModel != null && model != null) {
      // a customer cannot be related to itself
      if (customerModel.getID().equals(model.getID())) {
        Toolkit.getDefaultToolkit().beep();
      } else {
        customerModel.addRelation(model.getID());
      }
    }
  }
  
  public void create() {
    // Each selected ID goes through add, so the current customer is skipped with a beep and a null
    // cache result is ignored.
    for (Long id : SetUtil.getManager().getSelectedCustomerIDs()) {
      MiniCustomerModel m = ModelHelper.getCustomerCache().get(id);
      add(m);
    }
  }

  public void edit(Long id) {
    // Constructing the loader is the whole action; the instance is not kept.
    new CustomerLoader(id);
  }

  public void delete(Long id) {
  }

  protected Set<Long> getListData() {
    // Rows are the related customer IDs of the current customer, so a customer model must be set.
    return getCustomerModel().getRelatedCustomers();
  }

  @Override
  protected int[] getColumnWidths() {
    return _columnWidths;
  }
  
  /**
   * Lets the popup controller reach the current customer to remove a relation.
   */
  public CustomerModel getModel() {
    return customerModel;
  }

}
