/*
 * Supplies the popup menu for the notes table. It puts printing of the selected note and of all
 * the customer's notes ahead of the copy, edit, delete and collapse actions inherited from
 * ComponentPopupController. Each print starts its own thread, which builds a NotePrinter for the
 * customer, adds the notes and writes the PDF away from the caller's thread.
 */
package de.garvirel.pleasure.mainwindow.customer.impl;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.customer.NoteModel;
import de.garvirel.pleasure.mainwindow.customer.element.ComponentPopupController;
import de.garvirel.pleasure.mainwindow.customer.note.NotePrinter;
import de.garvirel.pleasure.mainwindow.customer.renderer.ComponentTable;
import de.garvirel.ui.model.SortedListTableModel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class NotePopupController extends ComponentPopupController<NoteModel> {

	private Action printAction = new PrintAction();
	private Action printAllAction = new PrintAllAction();

	public NotePopupController(
			AbstractCustomerComponent<NoteModel> component,
			ComponentTable table, SortedListTableModel tableModel) {
		super(component, table, tableModel);
	}

	@Override
	protected void buildMenu() {
		// Clearing first keeps a rebuilt menu from listing its entries twice.
		menu.removeAll();
		menu.add(printAction);
		menu.add(printAllAction);
		menu.addSeparator();
		menu.add(copyAction);
		menu.addSeparator();
		menu.add(editAction);
		menu.add(deleteAction);
		menu.addSeparator();
		menu.add(collapseAction);
	}

	private class PrintAction extends AbstractAction {

		public PrintAction() {
			super(Application.getResources().getString("print"));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// The PDF is built on a new thread, so a long print does not hold up the action's
			// caller.
			Thread t = new Thread() {
				@Override
				public void run() {
					NotePrinter printer = new NotePrinter(component
							.getCustomerModel());
					// The selection is read when the thread runs, not when the menu item was
					// clicked.
					printer.add(getSelectedModel());
					printer.createPDF();
				}
			};
			t.start();
		}

	}

	private class PrintAllAction extends AbstractAction {

		public PrintAllAction() {
			super(Application.getResources().getString("print.all"));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			Thread t = new Thread() {
				@Override
				public void run() {
					NotePrinter printer = new NotePrinter(component
							.getCustomerModel());
					// Prints every note of the customer, whatever the table currently shows.
					printer.addAll(component.getCustomerModel().getNotes());
					printer.createPDF();
				}
			};
			t.start();
		}

	}

}
