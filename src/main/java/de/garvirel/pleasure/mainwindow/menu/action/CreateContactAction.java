/*
 * Menu action that creates a contact for the customer shown in the main frame and opens it in a
 * contact editor. It runs only if the user may see contacts, a customer is selected and the access
 * service grants access to that customer.
 */
package de.garvirel.pleasure.mainwindow.menu.action;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.customer.ContactModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.editor.customer.ContactEditor;
import de.garvirel.util.AppUtilities;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

public class CreateContactAction extends AbstractAction {

	public CreateContactAction() {
		super("Neuer Brief/Fax/E-Mail");
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_B,
				AppUtilities.getMenuShortcut()));
	}

	public void actionPerformed(ActionEvent e) {
		if (Application.getUser().showContact()) {
			CustomerModel customer = Application.getMainFrame().getCurrentModel();
			if (customer != null && Application.getAccessService().hasAccess(customer)) {
				// Switches the main frame to its contacts view before the contact is created and
				// the editor opens.
				Application.getMainFrame().showContacts();
				ContactModel contact = customer.createContact();
				new ContactEditor(contact);
			}
		}
	}
}
