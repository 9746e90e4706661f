/*
 * Supplies the popup menu for the persons table. It adds copying with communication data, cloning,
 * focusing the main window on one person and joining an event to the inherited copy, edit, delete
 * and collapse actions. Every action works on selectedModel, the row chosen through the inherited
 * controller. The communication copy writes plain text to the system clipboard.
 */
package de.garvirel.pleasure.mainwindow.customer.impl;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.assistent.copy.PersonCloneController;
import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.event.EventController;
import de.garvirel.pleasure.mainwindow.PersonLoader;
import de.garvirel.pleasure.mainwindow.customer.element.ComponentPopupController;
import de.garvirel.pleasure.mainwindow.customer.renderer.ComponentTable;
import de.garvirel.ui.model.SortedListTableModel;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.apache.commons.lang.StringUtils;

public class PersonPopupController extends ComponentPopupController<PersonModel> {

	private Action copyWithCommunicationAction = new CopyWithCommunicationAction();

	public PersonPopupController(
			AbstractCustomerComponent<PersonModel> component,
			ComponentTable table, SortedListTableModel tableModel) {
		super(component, table, tableModel);
	}

	@Override
	protected void buildMenu() {
		// Clearing first keeps a rebuilt menu from listing its entries twice.
		menu.removeAll();
		menu.add(copyAction);
		menu.add(copyWithCommunicationAction);
		menu.addSeparator();
		menu.add(editAction);
		menu.add(deleteAction);
		// The clone, focus and event actions are created anew each time the menu is built.
		menu.add(new ClonePersonAction());
		menu.addSeparator();
		menu.add(collapseAction);
		menu.addSeparator();
		menu.add(new FocusAction());
		menu.addSeparator();
		menu.add(new CreateMemberShipAction());
	}

	private class CreateMemberShipAction extends AbstractAction {

		private CreateMemberShipAction() {
			super("Veranstaltung teilnehmen ...");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Hands the person and its customer to the event controller's clipboard for joining an
			// event.
			EventController.getInstance().addToClipboard(
					selectedModel.getCustomer(), selectedModel);
		}

	}

	private class FocusAction extends AbstractAction {

		private FocusAction() {
			super("auf diese Person fokussieren");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Loads the customer by ID with this person as the focus.
			new PersonLoader(selectedModel.getCustomer().getID(),
					selectedModel.getID());
		}

	}

	private class ClonePersonAction extends AbstractAction {

		private ClonePersonAction() {
			super("Duplizieren");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			new PersonCloneController(selectedModel);
		}
	}

	private class CopyWithCommunicationAction extends AbstractAction {

		public CopyWithCommunicationAction() {
			super(Application.getResources().getString("copyWithCommunication"));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Builds the person's clipboard text and a blank line, then the customer's general
			// entries marked "(allgemein)", a blank line if there were any, then this person's own
			// entries. For example, one general phone entry and one email entry of this person
			// give the person text, a blank line, "phone (allgemein): ...", a blank line and
			// "email: ...".
			StringBuffer sb = new StringBuffer();
			sb.append(selectedModel.getClipboardString());
			sb.append("\n\n");
			List<CommunicationModel> communications = new LinkedList<CommunicationModel>();
			communications.addAll(selectedModel.getCustomer()
					.getCommunications());
			// Sorting a copy leaves the customer's own collection as it was; the order is
			// CommunicationModel's natural order.
			Collections.sort(communications);
			boolean hasDefaultNumbers = false;
			for (CommunicationModel model : communications) {
				// Entries without a person belong to the whole customer.
				if (model.getPerson() == null) {
					hasDefaultNumbers = true;
					sb.append(model.getType());
					sb.append(" (allgemein): ");
					sb.append(model.getContent());
					if (StringUtils.isNotBlank(model.getDescription())) {
						sb.append(" ");
						sb.append(model.getDescription());
					}
					sb.append("\n");
				}
			}
			if (hasDefaultNumbers) {
				sb.append("\n");
			}
			for (CommunicationModel model : communications) {
				// Calling equals on the selected person means entries without a person never
				// match, and entries of other persons are left out.
				if (selectedModel.equals(model.getPerson())) {
					sb.append(model.getType());
					sb.append(": ");
					sb.append(model.getContent());
					if (StringUtils.isNotBlank(model.getDescription())) {
						sb.append(" ");
						sb.append(model.getDescription());
					}
					sb.append("\n");
				}
			}

			StringSelection selection = new StringSelection(sb.toString());
			Clipboard clipboard = Toolkit.getDefaultToolkit()
					.getSystemClipboard();
			// The selection is also passed as the clipboard owner.
			clipboard.setContents(selection, selection);
		}

	}

}
