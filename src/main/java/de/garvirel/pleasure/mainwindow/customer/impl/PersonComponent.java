/*
 * Lists the persons of a customer in a table built by AbstractCustomerComponent, with a popup menu
 * from PersonPopupController. Rows come from getListData and widths from getColumnWidths. create
 * opens PersonEditor on a new person made by the customer model. edit opens the editor only for a
 * non-null person, and delete hands the person to PersonDeleteWizard rather than a plain
 * confirmation.
 */
package de.garvirel.pleasure.mainwindow.customer.impl;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.assistent.delete.PersonDeleteWizard;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.editor.customer.PersonEditor;
import de.garvirel.pleasure.gui.Icons;
import de.garvirel.pleasure.mainwindow.customer.element.CreateAction;
import de.garvirel.pleasure.mainwindow.customer.model.PersonTableModel;
import de.garvirel.pleasure.mainwindow.customer.renderer.PersonTableRenderer;
import de.garvirel.util.WJResources;

import java.util.Set;

import javax.swing.Action;

public class PersonComponent extends AbstractCustomerComponent<PersonModel> {

	public static final String CODE = "person";

	/**
	 * Widths of the first two columns.
	 */
	private int[] _columnWidths = { 180, 270 };

	private Action _createAction = new CreateAction(this);

	public PersonComponent() {
		super.init(new PersonTableModel());
		new PersonPopupController(this, table, tableModel);
		_createAction.putValue(Action.NAME, Application.getResources()
				.getString("new.person"));
		_createAction.putValue(Action.SMALL_ICON,
				WJResources.getLoader().getIcon(Icons.getIconFor(this)));
		// Person rows are drawn by PersonTableRenderer.
		table.setDefaultRenderer(PersonModel.class, new PersonTableRenderer());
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
		return Application.getResources().getString("persons");
	}

	@Override
	public void create() {
		// Unlike notes, a new person gets no preset from the filter.
		new PersonEditor(getCustomerModel().createPerson());
	}

	@Override
	public void edit(PersonModel model) {
		// A null person, as when no row is selected, is ignored.
		if (model != null) {
			new PersonEditor(model);
		}
	}

	@Override
	public void delete(PersonModel model) {
		// Deletion is handed to the wizard instead of DeleteHelper.
		new PersonDeleteWizard(model);
	}

	@Override
	protected Set<PersonModel> getListData() {
		return getCustomerModel().getPersons();
	}

	@Override
	protected int[] getColumnWidths() {
		return _columnWidths;
	}

}
