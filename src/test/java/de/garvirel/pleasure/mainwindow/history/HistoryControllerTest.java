/*
 * Tests customer navigation history and the history tab. Three customers are loaded in turn; after
 * each load the test waits until both the frame model and the head of the history list show it. It
 * then checks newest-first order and the entry written to history.xml. The back and next actions
 * walk the history one step at a time. In the history tab, a newly saved note must appear as a
 * laid-out row, and a reload must replace that row.
 */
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
import java.util.function.Supplier;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * Verlauf und Reiter "Verlauf": besuchte Kunden stehen im Verlauf und in history.xml,
 * "Vorheriger" und "Nächster" blättern durch die besuchten Kunden, der Reiter zeigt ihre Notizen.
 */
public class HistoryControllerTest {

	/**
	 * Shuts the shared main-window setup down once after the class.
	 */
	@AfterClass
	public static void finish() throws Exception {
		MainWindowTestSupport.finish();
	}

	@Test
	public void visitedCustomersAreKeptAndTheFlowShowsNotes() throws Exception {
		MainFrame main = MainWindowTestSupport.start();
		CustomerModel first = customer("Verlauf Alpha AG");
		CustomerModel second = customer("Verlauf Beta GmbH");
		CustomerModel third = customer("Verlauf Gamma KG");
		HistoryController history = HistoryController.getInstance();
		// Each load waits before the next starts, so the history receives the customers in a known
		// order.
		for (CustomerModel c : new CustomerModel[] { first, second, third }) {
			new CustomerLoader(c.getID());
			// der Verlauf kommt nach dem Modellwechsel dazu
			waitFor(() -> main.getCurrentModel() != null && c.getID().equals(main.getCurrentModel().getID())
					&& !history.getHistoryList().isEmpty() && c.getID().equals(history.getHistoryList().get(0).getID()));
		}
		// Newest first: third at index 0, first at index 2.
		assertEquals(third.getID(), history.getHistoryList().get(0).getID());
		assertEquals(second.getID(), history.getHistoryList().get(1).getID());
		assertEquals(first.getID(), history.getHistoryList().get(2).getID());
		File file = new File(UserSettings.getInstance().getServerDirectory(), "history.xml");
		// history.xml is written asynchronously; the file is polled until it holds the second
		// customer's entry with its name.
		waitFor(() -> {
			try {
				return file.exists() && new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("<customer id=\"" + second.getID() + "\">Verlauf Beta GmbH</customer>");
			} catch (Exception exc) {
				// A missing or unreadable file counts as not yet written.
				return false;
			}
		});

		// Vorheriger, Vorheriger, Nächster: B, A, B
		SwingUtilities.invokeAndWait(() -> history.getBackAction().actionPerformed(null));
		// Each step waits for the model to switch before the next action fires.
		waitFor(() -> second.getID().equals(main.getCurrentModel().getID()));
		SwingUtilities.invokeAndWait(() -> history.getBackAction().actionPerformed(null));
		waitFor(() -> first.getID().equals(main.getCurrentModel().getID()));
		SwingUtilities.invokeAndWait(() -> history.getNextAction().actionPerformed(null));
		waitFor(() -> second.getID().equals(main.getCurrentModel().getID()));

		SwingUtilities.invokeAndWait(main::showHistory);
		// der Reiterwechsel selbst läuft über invokeLater
		SwingUtilities.invokeAndWait(() -> { });
		// Finds a showing label whose text is the note body rendered as HTML; returns null
		// otherwise.
		Supplier<JLabel> row = () -> {
			for (JLabel label : find(main.getFrame().getContentPane(), JLabel.class)) {
				if (label.isShowing() && "<html>zurückrufen<br></html>".equals(label.getText())) {
					return label;
				}
			}
			return null;
		};
		// The note goes to the current model, which is the second customer after the navigation
		// above.
		NoteModel note = main.getCurrentModel().createNote();
		note.setDate(new Date());
		note.setSubject("Telefonat");
		note.setBody("zurückrufen");
		assertTrue(note.save());
		// im offenen Reiter ist die neue Zeile gleich nach der Aktualisierung (Änderungsereignis,
		// dann das angestoßene Layout) ausgelegt, nicht erst beim nächsten Layout des Fensters
		SwingUtilities.invokeAndWait(() -> { });
		SwingUtilities.invokeAndWait(() -> { });
		JLabel added = row.get();
		// A positive height shows that the row has been laid out; a null label would fail here.
		assertTrue(added.getHeight() > 0);
		CustomerModel saved = main.getCurrentModel();
		// A reload yields a new model instance holding the one note, and the tab must build a new
		// row label for it.
		SwingUtilities.invokeAndWait(() -> history.getReloadAction().actionPerformed(null));
		waitFor(() -> main.getCurrentModel() != saved && main.getCurrentModel().getNotes().size() == 1);
		waitFor(() -> row.get() != null && row.get() != added);
	}
}
