/*
 * Supplies the popup menu for the procedures table, offering only the inherited delete and
 * collapse actions.
 */
package de.garvirel.pleasure.mainwindow.customer.impl;

import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.mainwindow.customer.element.ComponentPopupController;
import de.garvirel.pleasure.mainwindow.customer.renderer.ComponentTable;
import de.garvirel.ui.model.SortedListTableModel;

public class ProcedurePopup extends ComponentPopupController<ProcedureModel> {

	public ProcedurePopup(ProcedureComponent component,
			ComponentTable table, SortedListTableModel tableModel) {
		super(component, table, tableModel);
	}

	@Override
	protected void buildMenu() {
		// Unlike the other controllers, this one does not clear the menu before adding entries.
		menu.add(deleteAction);
		menu.addSeparator();
		menu.add(collapseAction);
	}

}
