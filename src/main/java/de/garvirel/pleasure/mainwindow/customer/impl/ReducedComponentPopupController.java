/*
 * Supplies a popup menu with only edit and collapse, for a component whose rows are DefaultModel
 * objects.
 */
package de.garvirel.pleasure.mainwindow.customer.impl;

import de.garvirel.pleasure.backend.model.DefaultModel;
import de.garvirel.pleasure.mainwindow.customer.element.ComponentPopupController;
import de.garvirel.pleasure.mainwindow.customer.renderer.ComponentTable;
import de.garvirel.ui.model.SortedListTableModel;

import javax.swing.Action;

public class ReducedComponentPopupController extends
		ComponentPopupController<DefaultModel> {

	/**
	 * These private fields hide the inherited fields of the same names, so buildMenu adds these
	 * instances.
	 */
	private Action editAction = new EditAction();
	private Action collapseAction = new CollapseAction();

	public ReducedComponentPopupController(
			AbstractCustomerComponent component, ComponentTable table,
			SortedListTableModel tableModel) {
		super(component, table, tableModel);
	}

	@Override
	protected void buildMenu() {
		// Clearing first keeps a rebuilt menu from listing its two entries twice.
		menu.removeAll();
		menu.add(editAction);
		menu.add(collapseAction);
	}

}
