/*
 * Builds the right-click menu for address rows. It starts with a plain copy entry and one copy
 * entry per person linked to the selected address, then a map lookup in the browser, then edit,
 * delete and collapse. The base class supplies menu, selectedModel and the shared actions. This
 * class only sets their order and adds two private actions that work on the selected address.
 */
package de.garvirel.pleasure.mainwindow.customer.impl;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.mainwindow.customer.element.ComponentPopupController;
import de.garvirel.pleasure.mainwindow.customer.renderer.ComponentTable;
import de.garvirel.ui.model.SortedListTableModel;
import de.garvirel.util.AppUtilities;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;

import javax.swing.AbstractAction;

import org.apache.commons.logging.LogFactory;

public class AddressPopupController extends ComponentPopupController<AddressModel> {

	public AddressPopupController(AbstractCustomerComponent<AddressModel> component, ComponentTable table, SortedListTableModel tableModel) {
		super(component, table, tableModel);
	}

	@Override
	protected void buildMenu() {
		// The menu is rebuilt from empty on each call, so person entries from an earlier selection
		// don't pile up. An address with no persons simply gets no person entries.
		menu.removeAll();
		menu.add(copyAction);
		for (PersonModel person : selectedModel.getPersons()) {
			menu.add(new PersonCopyAction(person));
		}
		menu.addSeparator();
		menu.add(new GoogleMapsAction(selectedModel));
		menu.addSeparator();
		menu.add(editAction);
		menu.add(deleteAction);
		menu.addSeparator();
		menu.add(collapseAction);
	}
	
	private class PersonCopyAction extends AbstractAction {
		
		private PersonModel model;
		
		public PersonCopyAction(PersonModel m) {
			// MessageFormat fills the copywith resource pattern with the person's composite name
			// as its first argument.
			super(MessageFormat.format(Application.getResources().getString("copywith"), m.getCompositeName()));
			model = m;
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			// Reads selectedModel when clicked, not when the menu is built, and asks it for its
			// clipboard text as seen for this person.
			StringSelection selection = new StringSelection(selectedModel.getClipboardString(model));
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			// The StringSelection also serves as the ClipboardOwner.
			clipboard.setContents(selection, selection);
		}
	}

	private class GoogleMapsAction extends AbstractAction {
		
		private AddressModel model;
		
		public GoogleMapsAction(AddressModel m) {
			super("Google Map");
			model = m;
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				StringBuffer sb = new StringBuffer();
				// The query is built as street,zip+city+country, with each part URL-encoded in
				// UTF-8. So street "Hauptstr. 5", zip 10115 and city Berlin give
				// q=Hauptstr.+5,10115+Berlin+ followed by the encoded German country name.
				sb.append("http://maps.google.de/maps?q=");
				sb.append(URLEncoder.encode(model.getStreet(), "UTF-8"));
				sb.append(",");
				sb.append(URLEncoder.encode(model.getZip(), "UTF-8"));
				sb.append("+");
				sb.append(URLEncoder.encode(model.getCity(), "UTF-8"));
				sb.append("+");
				sb.append(URLEncoder.encode(model.getCountry().getGermanName(), "UTF-8"));
				AppUtilities.openURL(sb.toString());
			} catch (UnsupportedEncodingException exc) {
				LogFactory.getLog(getClass()).error("unable to create url for google maps", exc);
			}
		}
	}
}
