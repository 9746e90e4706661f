package de.garvirel.pleasure.mainwindow.menu.action;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.editor.EditorDialog;
import de.garvirel.pleasure.editor.view.NewCustomerPanel;
import de.garvirel.pleasure.mainwindow.CustomerLoader;
import de.garvirel.ui.swing.Glyphicon;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Legt ueber den Dialog "Neuen Kunden anlegen" einen Kunden an und oeffnet ihn danach im
 * Hauptfenster. Der Kunde wird erst nach "Speichern" erzeugt.
 */
public class CreateNewCustomerAction extends AbstractAction {

	public CreateNewCustomerAction() {
		super("Neuer Kunde ...");
		putValue(SMALL_ICON, new Glyphicon("\ue008"));
		putValue(SHORT_DESCRIPTION, "Neuen Kunden anlegen");
	}

	public void actionPerformed(ActionEvent e) {
		NewCustomerPanel panel = new NewCustomerPanel();
		EditorDialog dialog = new EditorDialog(Application.getMainFrame().getFrame(), panel.getTitle(), panel);
		// A customer that does not exist yet has nothing to delete.
		dialog.setDeleteOptionEnabled(false);
		// The choice is read as soon as setVisible returns, so the dialog has to be modal.
		dialog.setVisible(true);
		if (dialog.isSaveOption()) {
			CustomerModel customer = ModelHelper.createCustomer();
			// speichert Kunde, Person, Kommunikation und Adresse in einer Transaktion
			panel.interfaceToModel(customer);
			// If saving produced no ID, nothing is loaded into the main window.
			if (customer.getID() != null) {
				new CustomerLoader(customer.getID());
			}
		}
	}
}
