/*
 * Drives both batch-update windows through their Swing controls. It creates two customers, a
 * catalog item and a selected customer set, runs the classification window, then the note window,
 * and checks the stored result for each customer. UI steps run on the event dispatch thread via
 * invokeAndWait or invokeLater. Waits for windows and for the "Fertig" label poll from the test
 * thread through MainWindowTestSupport.waitFor. The nanoTime tag keeps names unique across runs
 * against the same database.
 */
package de.garvirel.pleasure.assistent.attribute;

import static de.garvirel.pleasure.mainwindow.MainWindowTestSupport.find;
import static de.garvirel.pleasure.mainwindow.MainWindowTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.garvirel.pleasure.assistent.note.NoteUpdateMenuAction;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.AttributeModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.NoteModel;
import de.garvirel.pleasure.backend.model.global.impl.CatalogItemModelImpl;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.catalog.CatalogTreeModel;
import de.garvirel.pleasure.mainwindow.MainWindowTestSupport;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;

import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * Serienupdate: Aktionen ▸ "Serienupdate Klassifizierungen ..." gibt allen Kunden des
 * gewählten Sets die im Katalog gewählte Klassifizierung, "Serienupdate Notizen ..." jedem eine
 * Notiz.
 */
public class AttributeUpdateControllerTest {

	/**
	 * Shuts down, once after all tests, whatever MainWindowTestSupport.start opened.
	 */
	@AfterClass
	public static void finish() throws Exception {
		MainWindowTestSupport.finish();
	}

	@Test
	public void everyCustomerOfTheSetGetsTheClassificationAndTheNote() throws Exception {
		MainWindowTestSupport.start();
		// Shared by the customer, catalog item and set names, so each can be found by exact text
		// even when earlier runs left similar data.
		String tag = "Serie " + System.nanoTime();
		CustomerModel a = MainWindowTestSupport.customer(tag + " Eins AG");
		CustomerModel b = MainWindowTestSupport.customer(tag + " Zwei AG");
		CatalogItemModelImpl item = new CatalogItemModelImpl();
		item.setName("Messe " + tag);
		assertTrue(item.save());
		// Refreshes the tree model so the new item shows up as a row in the chooser.
		SwingUtilities.invokeAndWait(() -> CatalogTreeModel.sharedInstance().refresh());
		CustomerSet set = SetUtil.createCustomerSet();
		set.setName(tag);
		set.add(a.getID());
		set.add(b.getID());
		// Registered and selected on the EDT, because the menu action below works on the selected
		// set.
		SwingUtilities.invokeAndWait(() -> {
			SetUtil.getManager().add(set);
			SetUtil.getManager().setSelectedSet(set);
		});

		SwingUtilities.invokeAndWait(() -> new AttributeUpdateMenuAction().actionPerformed(null));
		JFrame dialog = frame("Serienupdate Klassifizierungen");
		// "+" öffnet den Katalog; dort die Rubrik wählen und übernehmen
		SwingUtilities.invokeLater(() -> {
			for (AbstractButton button : find(dialog.getContentPane(), AbstractButton.class)) {
				// Matched by the simple class name of the button's action, not by text; renaming
				// that class breaks the lookup.
				if (button.getAction() != null && button.getAction().getClass().getSimpleName().equals("AddAction")) {
					button.doClick();
				}
			}
		});
		JDialog choose = waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && "Rubrik auswählen".equals(((JDialog) w).getTitle())) {
					return (JDialog) w;
				}
			}
			return null;
		});
		SwingUtilities.invokeAndWait(() -> {
			JTree tree = find(choose.getContentPane(), JTree.class).get(0);
			for (int row = 0; row < tree.getRowCount(); row++) {
				// getRowCount counts only visible rows, so the new item must be reachable without
				// expanding nodes.
				if (("Messe " + tag).equals(tree.getPathForRow(row).getLastPathComponent().toString())) {
					tree.setSelectionRow(row);
				}
			}
			click(choose.getContentPane(), "Übernehmen");
		});
		SwingUtilities.invokeAndWait(() -> click(dialog.getContentPane(), "Ausführen"));
		// Waits for the "Fertig" label in the window before reading the database.
		waitFor(() -> hasLabel(dialog, "Fertig"));
		for (CustomerModel c : new CustomerModel[] { a, b }) {
			// Only the first attribute is compared, which relies on each new customer having no
			// other attribute.
			AttributeModel attribute = ModelHelper.getCustomer(c.getID()).getAttributes().iterator().next();
			assertEquals(item, attribute.getCatalogItem());
		}
		SwingUtilities.invokeAndWait(() -> click(dialog.getContentPane(), "Schließen"));

		SwingUtilities.invokeAndWait(() -> new NoteUpdateMenuAction().actionPerformed(null));
		JFrame notes = frame("Serienupdate Notizen");
		SwingUtilities.invokeAndWait(() -> {
			// The first text field takes the subject and the first text area the body, matching
			// the checks below.
			find(notes.getContentPane(), JTextField.class).get(0).setText("Serienbrief");
			find(notes.getContentPane(), JTextArea.class).get(0).setText("verschickt");
			click(notes.getContentPane(), "Ausführen");
		});
		waitFor(() -> hasLabel(notes, "Fertig"));
		for (CustomerModel c : new CustomerModel[] { a, b }) {
			NoteModel note = ModelHelper.getCustomer(c.getID()).getNotes().iterator().next();
			assertEquals("Serienbrief", note.getSubject());
			assertEquals("verschickt", note.getBody());
		}
		SwingUtilities.invokeAndWait(() -> click(notes.getContentPane(), "Schließen"));
	}

	/**
	 * Polls until a showing JFrame with exactly this title exists, then returns it.
	 */
	private static JFrame frame(String title) throws InterruptedException {
		return waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JFrame && w.isShowing() && title.equals(((JFrame) w).getTitle())) {
					return (JFrame) w;
				}
			}
			return null;
		});
	}

	/**
	 * Clicks every button with matching text, not only the first.
	 */
	private static void click(java.awt.Container container, String text) {
		for (AbstractButton button : find(container, AbstractButton.class)) {
			if (text.equals(button.getText())) {
				button.doClick();
			}
		}
	}

	private static boolean hasLabel(JFrame frame, String text) {
		for (JLabel label : find(frame.getContentPane(), JLabel.class)) {
			if (text.equals(label.getText())) {
				return true;
			}
		}
		return false;
	}
}
