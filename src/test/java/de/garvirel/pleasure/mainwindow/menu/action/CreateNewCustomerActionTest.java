/*
 * Drives the new-customer dialog end to end. Preferences are first put into a state where the
 * default locale is not among the business locales. The create action is then fired on the event
 * thread, and the test polls for the showing EditorDialog. Its NewCustomerPanel fields are filled
 * through reflection and Speichern is clicked. Once the main frame shows the customer with the
 * unique name, that customer is reloaded and its person, mail and address are checked, including
 * their links to the person.
 */
package de.garvirel.pleasure.mainwindow.menu.action;

import static de.garvirel.pleasure.mainwindow.MainWindowTestSupport.find;
import static de.garvirel.pleasure.mainwindow.MainWindowTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.global.PreferencesModel;
import de.garvirel.pleasure.editor.EditorDialog;
import de.garvirel.pleasure.editor.view.NewCustomerPanel;
import de.garvirel.pleasure.mainwindow.MainFrame;
import de.garvirel.pleasure.mainwindow.MainWindowTestSupport;

import java.awt.Window;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * Neuer Kunde: der Dialog "Neuen Kunden anlegen" speichert Kunde, Person, Kommunikation und
 * Adresse, danach ist der Kunde im Hauptfenster geöffnet.
 */
public class CreateNewCustomerActionTest {

	/**
	 * Runs once after every test of this class has finished, handing cleanup to
	 * MainWindowTestSupport.finish.
	 */
	@AfterClass
	public static void finish() throws Exception {
		MainWindowTestSupport.finish();
	}

	@Test
	public void dialogCreatesAndOpensTheCustomer() throws Exception {
		MainFrame main = MainWindowTestSupport.start();
		// wie auf einer frisch geladenen Datenbank: die Standardsprache ist keine Geschäftssprache
		PreferencesModel preferences = ModelHelper.getPreferences();
		// The default locale is cleared first; the locale that getDefaultLocale reports after that
		// is removed from the locale list, and the save must succeed before the dialog is opened.
		preferences.setDefaultLocale(null);
		preferences.getLocales().remove(preferences.getDefaultLocale());
		assertTrue(preferences.save());
		// nanoTime makes the name unique, so the wait for the current model below cannot match a
		// customer left by an earlier run.
		String name = "Neukunde " + System.nanoTime() + " AG";

		// invokeLater returns at once, so the test thread can poll for the dialog whatever the
		// action does while showing it; the action gets a null event.
		SwingUtilities.invokeLater(() -> new CreateNewCustomerAction().actionPerformed(null));
		EditorDialog dialog = waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof EditorDialog && w.isShowing()) {
					return (EditorDialog) w;
				}
			}
			return null;
		});
		NewCustomerPanel panel = find(dialog, NewCustomerPanel.class).get(0);
		// All field writes and the click run in one event-thread task; a reflection failure is
		// rethrown unchecked because the Runnable cannot throw checked exceptions.
		SwingUtilities.invokeAndWait(() -> {
			try {
				text(panel, "_customerNameField", name);
				text(panel, "_firstNameField", "Anna");
				text(panel, "_lastNameField", "Neu");
				text(panel, "_emailField", "anna@neu.example");
				text(panel, "_streetField", "Bahnhofstrasse 1");
				text(panel, "_plzField", "8001");
				text(panel, "_cityField", "Zürich");
				text(panel, "_sourceCombo", "Messe");
			} catch (Exception exc) {
				throw new RuntimeException(exc);
			}
			// Every button labelled Speichern inside the dialog is clicked, not just the first one
			// found.
			for (AbstractButton b : find(dialog, AbstractButton.class)) {
				if ("Speichern".equals(b.getText())) {
					b.doClick();
				}
			}
		});
		waitFor(() -> main.getCurrentModel() != null && name.equals(main.getCurrentModel().getName()));

		CustomerModel customer = ModelHelper.getCustomer(main.getCurrentModel().getID());
		assertFalse(customer.isPrivat());
		assertEquals("Messe", customer.getSource());
		// The new customer must carry whatever default locale the preferences report after the
		// change made above.
		assertEquals(preferences.getDefaultLocale(), customer.getLocale());
		PersonModel person = customer.getPersons().iterator().next();
		assertEquals("Neu", person.getLastName());
		CommunicationModel mail = customer.getCommunications().iterator().next();
		assertEquals("anna@neu.example", mail.getContent());
		assertEquals(person, mail.getPerson());
		AddressModel address = customer.getAddresses().iterator().next();
		assertEquals("Zürich", address.getCity());
		assertTrue(address.getPersons().contains(person));
	}

	/**
	 * Reads the named private field of the panel; a text component gets the text directly,
	 * anything else is cast to JComboBox and the text goes into its editor, as for _sourceCombo,
	 * so a field of any other type fails with ClassCastException.
	 */
	private static void text(NewCustomerPanel panel, String field, String text) throws Exception {
		Field f = NewCustomerPanel.class.getDeclaredField(field);
		f.setAccessible(true);
		Object component = f.get(panel);
		if (component instanceof JTextComponent) {
			((JTextComponent) component).setText(text);
		} else {
			((javax.swing.JComboBox<?>) component).getEditor().setItem(text);
		}
	}
}
