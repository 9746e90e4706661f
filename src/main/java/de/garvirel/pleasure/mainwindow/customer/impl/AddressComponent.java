/*
 * Customer-list section for a customer's addresses, built on the shared base with an address table
 * model, an address renderer and an extra popup controller. The create action takes its name and
 * icon from the application resources. create adds a new address to the customer, assigns the
 * filter person when the customer is filtered, and opens an editor. edit opens an editor for a
 * non-null address, and delete asks for confirmation first. Tooltips are HTML built from the label
 * service's address label.
 */
package de.garvirel.pleasure.mainwindow.customer.impl;

import de.garvirel.event.ModelChangeEvent;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.DeleteHelper;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.editor.customer.AddressEditor;
import de.garvirel.pleasure.gui.Icons;
import de.garvirel.pleasure.mainwindow.customer.element.CreateAction;
import de.garvirel.pleasure.mainwindow.customer.model.AddressTableModel;
import de.garvirel.pleasure.mainwindow.customer.renderer.AddressTableRenderer;
import de.garvirel.util.WJResources;

import java.util.Set;

import javax.swing.Action;

import org.apache.commons.lang.StringUtils;

/**
 * Liste der Adressen des Kunden
 */
public class AddressComponent extends AbstractCustomerComponent<AddressModel> {
  public static final String CODE = "address";

  /**
   * One width per table column, handed to the table through getColumnWidths when init creates it.
   */
  private int[] _columnWidths = {95, 20, 60, 145, 20, 20, 20, 20, 20, 20};
  private Action _createAction = new CreateAction(this);

  public AddressComponent() {
    // init must run first, because it creates table and tableModel, which the next line uses.
    super.init(new AddressTableModel());
    new AddressPopupController(this, table, tableModel);
    table.setDefaultRenderer(AddressModel.class, new AddressTableRenderer());
    _createAction.putValue(Action.NAME, Application.getResources().getString("new.address"));
    _createAction.putValue(Action.SMALL_ICON, WJResources.getLoader().getIcon(Icons.getIconFor(this)));
  }

  public Action getAction() {
    return _createAction;
  }

  public String getTitle() {
    return Application.getResources().getString("addresses");
  }

  public String getCode() {
    return CODE;
  }

  /**
   * Only delegates to the base class, which queues an update.
   */
  public void modelChanged(ModelChangeEvent e) {
    super.modelChanged(e);
  }

  protected int[] getColumnWidths() {
    return _columnWidths;
  }

  public void create() {
    AddressModel model = getCustomerModel().createAddress();
    // When the customer is filtered to one person, that person is added to the new address before
    // the editor opens.
    if (getCustomerModel().isFiltered()) {
      model.getPersons().add(getCustomerModel().getFilterPerson());
    }
    new AddressEditor(model);
  }

  public void edit(AddressModel model) {
    if (model != null) {
      new AddressEditor(model);
    }
  }

  public void delete(AddressModel model) {
    DeleteHelper.confirmedDelete(model);
  }

  /**
   * Requires a set customer model; returns the customer's own address set.
   */
  protected Set<AddressModel> getListData() {
    return getCustomerModel().getAddresses();
  }

  public String createTooltipText(AddressModel address) {
    StringBuffer sb = new StringBuffer();
    sb.append("<html>");
    sb.append("<h3>");
    PersonModel person = null;
    // The label service gets the person only when exactly one is assigned; with none or several it
    // gets null.
    if (address.getPersons().size() == 1) {
      person = address.getPersons().iterator().next();
    }
    String label = ModelHelper.getServices().getAddressLabelService().createLabel(address, person);
    // Newlines become <br> because a tooltip that starts with <html> is rendered as HTML.
    label = StringUtils.replace(label, "\n", "<br>");
    sb.append(label);
    sb.append("</h3>");

    // With two or more persons, each composite name is listed under "gilt für:". A single person
    // appears only through the label.
    if (address.getPersons().size() > 1) {
      sb.append("<p>gilt für:</p>");
      sb.append("<h3>");
      for (PersonModel p : address.getPersons()) {
        sb.append(p.getCompositeName());
        sb.append("<br>");
      }
      sb.append("</h3>");
    }
    sb.append("</html>");

    return sb.toString();
  }
}
