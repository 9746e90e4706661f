package de.garvirel.pleasure.mainwindow.history;

import static de.garvirel.pleasure.mainwindow.MainWindowTestSupport.customer;
import static de.garvirel.pleasure.mainwindow.MainWindowTestSupport.find;
import static de.garvirel.pleasure.mainwindow.MainWindowTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.garvirel.pleasure.application.UserSettings;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.NoteModel;
import de.garvirel.pleasure.mainwindow.CustomerLoader;
import de.garvirel.pleasure.mainwindow.MainFrame;
import de.garvirel.pleasure.mainwindow.MainWindowTestSupport;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * Verlauf und Reiter "Verlauf" (J13): besuchte Kunden stehen im Verlauf und in history.xml,
 * "Vorheriger" lädt den zuvor besuchten Kunden, der Reiter zeigt seine Notizen.
 */
public class HistoryControllerTest {

	@AfterClass
	public static void finish() throws Exception {
		MainWindowTestSupport.finish();
	}

	@Test
	public void visitedCustomersAreKeptAndTheFlowShowsNotes() throws Exception {
		MainFrame main = MainWindowTestSupport.start();
		CustomerModel first = customer("Verlauf Alpha AG");
		CustomerModel second = customer("Verlauf Beta GmbH");
		for (CustomerModel c : new CustomerModel[] { first, second }) {
			new CustomerLoader(c.getID());
			waitFor(() -> main.getCurrentModel() != null && c.getID().equals(main.getCurrentModel().getID()));
		}
		HistoryController history = HistoryController.getInstance();
		assertEquals(second.getID(), history.getHistoryList().get(0).getID());
		assertEquals(first.getID(), history.getHistoryList().get(1).getID());
		File file = new File(UserSettings.getInstance().getServerDirectory(), "history.xml");
		waitFor(() -> {
			try {
				return file.exists() && new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("<customer id=\"" + second.getID() + "\">Verlauf Beta GmbH</customer>");
			} catch (Exception exc) {
				return false;
			}
		});

		SwingUtilities.invokeAndWait(() -> history.getBackAction().actionPerformed(null));
		waitFor(() -> first.getID().equals(main.getCurrentModel().getID()));

		NoteModel note = main.getCurrentModel().createNote();
		note.setDate(new Date());
		note.setSubject("Telefonat");
		note.setBody("zurückrufen");
		assertTrue(note.save());
		SwingUtilities.invokeAndWait(() -> history.getReloadAction().actionPerformed(null));
		waitFor(() -> main.getCurrentModel().getNotes().size() == 1 && main.getCurrentModel() != null);
		SwingUtilities.invokeAndWait(main::showHistory);
		waitFor(() -> {
			for (JLabel label : find(main.getFrame().getContentPane(), JLabel.class)) {
				if (label.isShowing() && "<html>zurückrufen<br></html>".equals(label.getText())) {
					return true;
				}
			}
			return false;
		});
	}
}
