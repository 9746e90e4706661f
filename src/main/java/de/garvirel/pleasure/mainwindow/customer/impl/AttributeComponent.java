/*
 * Shows a customer's attributes in a table and routes create, edit and delete to the attribute
 * editor and the confirming delete helper. The constructor first initialises the base with the
 * attribute table model. Only after that does it use table and tableModel to wire the create
 * action, the popup menu controller and the row renderer.
 */
package de.garvirel.pleasure.mainwindow.customer.impl;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.DeleteHelper;
import de.garvirel.pleasure.backend.model.customer.AttributeModel;
import de.garvirel.pleasure.editor.customer.AttributeEditor;
import de.garvirel.pleasure.gui.Icons;
import de.garvirel.pleasure.mainwindow.customer.element.CreateAction;
import de.garvirel.pleasure.mainwindow.customer.model.AttributeTableModel;
import de.garvirel.pleasure.mainwindow.customer.renderer.AttributeTableRenderer;
import de.garvirel.util.WJResources;

import java.util.Set;

import javax.swing.Action;

public class AttributeComponent extends AbstractCustomerComponent<AttributeModel> {

	public static final String CODE = "attribute";
	
	private int[] _columnWidths = {120, 120, 150, 60};
	private Action _createAction = new CreateAction(this);

	public AttributeComponent() {
		super.init(new AttributeTableModel());
		_createAction.putValue(Action.NAME, Application.getResources().getString("new.attribute"));
		_createAction.putValue(Action.SMALL_ICON, WJResources.getLoader().getIcon(Icons.getIconFor(this)));

		new AttributePopupController(this, table, tableModel);
		table.setDefaultRenderer(AttributeModel.class, new AttributeTableRenderer());
	}

	@Override
	public Action getAction() {
		return _createAction;
	}

	@Override
	public String getCode() {
		return CODE;
	}

	@Override
	public String getTitle() {
		return Application.getResources().getString("attributes");
	}

	@Override
	public void create() {
		AttributeModel model = getCustomerModel().createAttribute();
		// When the customer view is filtered to one person, the new attribute is assigned to that
		// person before the editor opens. When unfiltered, the person stays as createAttribute
		// left it.
		if (getCustomerModel().isFiltered()) model.setPerson(getCustomerModel().getFilterPerson());
		new AttributeEditor(model);
	}

	@Override
	public void edit(AttributeModel model) {
		new AttributeEditor(model);
	}

	@Override
	public void delete(AttributeModel model) {
		DeleteHelper.confirmedDelete(model);
	}

	@Override
	protected Set<AttributeModel> getListData() {
		// Reads the set from the current customer model at call time rather than keeping a copy
		// here.
		return getCustomerModel().getAttributes();
	}

	@Override
	protected int[] getColumnWidths() {
		return _columnWidths;
	}
}
