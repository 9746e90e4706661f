/*
 * Popup menu for attribute rows. It puts a description editor entry above the copy, edit, delete
 * and collapse actions inherited from the base class.
 */
package de.garvirel.pleasure.mainwindow.customer.impl;

import de.garvirel.pleasure.backend.model.customer.AttributeModel;
import de.garvirel.pleasure.editor.customer.AttributeDescriptionEditor;
import de.garvirel.pleasure.mainwindow.customer.element.ComponentPopupController;
import de.garvirel.pleasure.mainwindow.customer.renderer.ComponentTable;
import de.garvirel.ui.model.SortedListTableModel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class AttributePopupController extends ComponentPopupController<AttributeModel> {

	public AttributePopupController(AbstractCustomerComponent<AttributeModel> component, ComponentTable table, SortedListTableModel tableModel) {
		super(component, table, tableModel);
	}

	@Override
	protected void buildMenu() {
		// Clearing first keeps repeated calls from stacking entries. A fresh description action is
		// created on each build.
		menu.removeAll();
		menu.add(new EditDescriptionAction());
		menu.addSeparator();
		menu.add(copyAction);
		menu.addSeparator();
		menu.add(editAction);
		menu.add(deleteAction);
		menu.addSeparator();
		menu.add(collapseAction);
	}

	private class EditDescriptionAction extends AbstractAction {

		public EditDescriptionAction() {
			super("Beschreibung bearbeiten");
		}
		@Override
		public void actionPerformed(ActionEvent e) {
			// Opens the description editor on whichever row is selected at click time.
			new AttributeDescriptionEditor(selectedModel);
		}
	}
}
