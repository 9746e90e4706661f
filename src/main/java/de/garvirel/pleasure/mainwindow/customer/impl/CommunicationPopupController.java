/*
 * Popup menu for communication rows. Depending on the selected entry's type, it adds an open-mail
 * or open-URL entry ahead of the shared actions. Both extra actions are built once per controller
 * and read selectedModel only when clicked, so the same instances serve every menu.
 */
package de.garvirel.pleasure.mainwindow.customer.impl;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.mainwindow.customer.element.ComponentPopupController;
import de.garvirel.pleasure.mainwindow.customer.renderer.ComponentTable;
import de.garvirel.ui.model.SortedListTableModel;
import de.garvirel.util.AppUtilities;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class CommunicationPopupController extends 	ComponentPopupController<CommunicationModel> {

	private Action urlAction = new URLAction();
	private Action mailAction = new MailAction();

	public CommunicationPopupController(AbstractCustomerComponent<CommunicationModel> component, ComponentTable table, SortedListTableModel tableModel) {
		super(component, table, tableModel);
	}

	@Override
	protected void buildMenu() {
		menu.removeAll();
		// The type is matched exactly and case-sensitively. Only "e-mail" gets the mail entry and
		// only "Internet" gets the URL entry. Any other type, or null, gets neither entry and no
		// leading separator.
		if ("e-mail".equals(selectedModel.getType())) {
			menu.add(mailAction);
			menu.addSeparator();
		} else if ("Internet".equals(selectedModel.getType())) {
			menu.add(urlAction);
			menu.addSeparator();
		}
		menu.add(copyAction);
		menu.addSeparator();
		menu.add(editAction);
		menu.add(deleteAction);
		menu.addSeparator();
		menu.add(collapseAction);
	}

	private class URLAction extends AbstractAction {
		
		public URLAction() {
			super(Application.getResources().getString("open.url"));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// The content string is passed unchanged as the URL.
			AppUtilities.openURL(selectedModel.getContent());
		}
	}
	
	private class MailAction extends AbstractAction {
		
		public MailAction() {
			super(Application.getResources().getString("open.email"));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// The content string is passed unchanged as the mail target.
			AppUtilities.openMail(selectedModel.getContent());
		}
	}
}
