/*
 * Imports an order mail through the Ohrenkuss plugin, end to end through the GUI. The mail text is
 * placed on the system clipboard, OhrenkussPlugin is saved and registered, and its import action
 * named "Online-Bestellung aus E-Mail importieren" is fired, with Geonames answered by a
 * StandInServer. The test then drives the "Online-Bestellung" window: it waits for the action
 * list, selects its first entry, clicks the button labelled with the "perform" resource, and waits
 * for the window to close. Plugin registration and the geonames.url property are undone in
 * finally. The customer, found by a unique last name, is then checked for source, county, note and
 * an IBAN built from account number and bank code.
 */
package de.garvirel.pleasure.plugin.impl.ohrenkuss.emailimport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.garvirel.pleasure.StandInServer;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerBankModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.NoteModel;
import de.garvirel.pleasure.backend.model.global.PluginModel;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.backend.service.PluginService;
import de.garvirel.pleasure.mainwindow.MainWindowTestSupport;
import de.garvirel.pleasure.plugin.impl.ohrenkuss.OhrenkussPlugin;

import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.hibernate.Session;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * "Online-Bestellung aus E-Mail importieren" des Ohrenkuss-Plugins: der Mailtext aus der
 * Zwischenablage wird als neuer Kunde mit Bemerkungen und Bankverbindung angelegt.
 */
public class MailImportControllerTest {

	@BeforeClass
	public static void start() throws Exception {
		MainWindowTestSupport.start();
	}

	@AfterClass
	public static void finish() throws Exception {
		MainWindowTestSupport.finish();
	}

	@Test
	public void importsOrderMailAsNewCustomer() throws Exception {
		String lastname = "Mailkunde" + System.nanoTime() % 1000000;
		// Key: value lines as the importer reads them; BEMERKUNG becomes a note, the last line
		// becomes the customer's source "Radio", and KTONR with BLZ become the bank connection.
		String mail = "Anrede: Frau\nVorname: Erika\nName: " + lastname + "\nSTRASSE: Hauptstrasse 5\nPLZ: 10115\nORT: Berlin\n"
				+ "Land: DE\nEMAIL: erika@muster.example\nKTONR: 1234567890\nBLZ: 10010010\n"
				+ "BEMERKUNG: Bitte mit Widmung\nIch habe von Ohrenkuss erfahren durch: Radio\n";
		// Set on the event thread with invokeAndWait, so the text is on the clipboard before the
		// action reads it.
		SwingUtilities.invokeAndWait(() -> Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(mail), null));

		PluginService plugins = ModelHelper.getServices().getPluginService();
		// The plugin is both saved and added to the service before the plugin handler's import
		// actions are looked up.
		PluginModel plugin = plugins.create();
		plugin.setName("Ohrenkuss");
		plugin.setClassName(OhrenkussPlugin.class.getName());
		assertTrue(plugin.save());
		plugins.add(plugin);
		try (StandInServer geonames = new StandInServer("Geonames", "stubs/servers/geonames-places.txt")) {
			System.setProperty("geonames.url", geonames.url(""));
			// Every import action with this exact name is fired on the event thread, and each call
			// waits until its actionPerformed returns.
			for (Action action : Application.getPluginHandler().getContext().getImportActions()) {
				if ("Online-Bestellung aus E-Mail importieren".equals(action.getValue(Action.NAME))) {
					SwingUtilities.invokeAndWait(() -> action.actionPerformed(new ActionEvent(action, ActionEvent.ACTION_PERFORMED, null)));
				}
			}
			Frame view = MainWindowTestSupport.waitFor(() -> {
				for (Frame f : Frame.getFrames()) {
					if (f.isShowing() && "Online-Bestellung".equals(f.getTitle())) {
						return f;
					}
				}
				return null;
			});
			// nach der Kundensuche steht "neuen Kunden anlegen" zuoberst
			JList<?> actions = MainWindowTestSupport.find(view, JList.class).get(0);
			// The list fills after the customer search completes, so it is polled until non-empty
			// before index 0 is selected.
			MainWindowTestSupport.waitFor(() -> actions.getModel().getSize() > 0);
			SwingUtilities.invokeAndWait(() -> actions.setSelectedIndex(0));
			for (JButton button : MainWindowTestSupport.find(view, JButton.class)) {
				// The button is matched by the localized "perform" resource text instead of a
				// fixed label.
				if (Application.getResources().getString("perform").equals(button.getText())) {
					SwingUtilities.invokeAndWait(button::doClick);
				}
			}
			// The window closing marks the end of the import, so the customer is stored before the
			// query below runs.
			MainWindowTestSupport.waitFor(() -> !view.isShowing());
		} finally {
			System.clearProperty("geonames.url");
			// Runs even if the GUI steps fail, so the plugin does not stay registered for later
			// tests.
			assertTrue(plugin.delete());
			plugins.remove(plugin);
		}

		Long id;
		Session session = PersistUtil.getInstance().getConnector().openSession();
		try {
			id = (Long) session.createQuery("select c.ID from CustomerModelImpl c where c.name like :name")
					.setString("name", lastname + "%").uniqueResult();
		} finally {
			session.close();
		}
		CustomerModel customer = ModelHelper.getCustomer(id);
		assertEquals("Radio", customer.getSource());
		// For this German address the county equals the city.
		assertEquals("Berlin", customer.getMainAddress().getCounty());
		// Note bodies are collected into a set so the failure message shows every body when the
		// remark is missing.
		Set<String> notes = new HashSet<String>();
		for (NoteModel note : customer.getNotes()) {
			notes.add(note.getBody());
		}
		assertTrue(notes.toString(), notes.contains("Bitte mit Widmung"));
		CustomerBankModel bank = customer.getBanks().iterator().next();
		// A German IBAN has 22 characters: "DE", two check digits, the 8-digit BLZ and the
		// 10-digit account number, so it must end in "10010010" followed by "1234567890".
		assertEquals("DE89370400440532013000".length(), bank.getIBAN().length());
		assertTrue(bank.getIBAN(), bank.getIBAN().startsWith("DE") && bank.getIBAN().endsWith("10010010" + "1234567890"));
	}
}
