/*
 * Starts MergeThread on a customer set and answers its "Zielkunde wählen:" dialog by clicking
 * checkboxes, radio buttons and buttons on the event dispatch thread. The first test merges a
 * source customer with a tax ID, one person and one note into a destination. It reloads both from
 * PersistUtil, checks what moved, and checks that the source is inactive and marked for delete.
 * The second test ticks three customers, picks one as destination and unticks it again. It records
 * from the EDT whether that radio stays selected and whether "Ausführen" stays enabled, then
 * cancels.
 */
package de.garvirel.pleasure.assistent.merge;

import static de.garvirel.pleasure.mainwindow.MainWindowTestSupport.customer;
import static de.garvirel.pleasure.mainwindow.MainWindowTestSupport.find;
import static de.garvirel.pleasure.mainwindow.MainWindowTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.NoteModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.mainwindow.MainFrame;
import de.garvirel.pleasure.mainwindow.MainWindowTestSupport;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;

import java.awt.Container;
import java.awt.Dialog;
import java.util.Arrays;
import java.util.Date;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * Dubletten zusammenführen: im Dialog "Zielkunde wählen" beide Kunden ankreuzen und den
 * Zielkunden wählen; Personen und Notizen der Dublette gehen an den Zielkunden, die Dublette wird
 * inaktiv und zum Löschen markiert, der Zielkunde wird geladen.
 */
public class MergeThreadTest {

	@AfterClass
	public static void finish() throws Exception {
		MainWindowTestSupport.finish();
	}

	@Test
	public void duplicateIsMergedIntoTheChosenCustomer() throws Exception {
		// The returned MainFrame is kept so the test can wait until it shows the destination
		// customer.
		MainFrame main = MainWindowTestSupport.start();
		CustomerModel destination = customer("Doppel AG");
		CustomerModel source = customer("Doppel AG (alt)");
		// Only the source has a tax ID, so finding it on the destination shows the value was
		// carried over.
		source.setTaxID("DE123456789");
		assertTrue(source.save());
		PersonModel person = source.createPerson();
		person.setFirstName("Max");
		person.setLastName("Alt");
		assertTrue(person.save());
		NoteModel note = source.createNote();
		note.setDate(new Date());
		note.setSubject("alte Notiz");
		assertTrue(note.save());

		CustomerSet set = SetUtil.createCustomerSet("Dubletten");
		set.add(Arrays.asList(destination.getID(), source.getID()));
		// start returns at once; MainWindowTestSupport.dialog then polls for the dialog.
		new MergeThread(set).start();
		Dialog dialog = MainWindowTestSupport.dialog("Zielkunde w\u00e4hlen:");
		SwingUtilities.invokeAndWait(() -> {
			// Each click toggles, so ticking every box assumes all start unticked.
			for (JCheckBox box : find(dialog, JCheckBox.class)) {
				box.doClick();
			}
			for (JRadioButton radio : find(dialog, JRadioButton.class)) {
				// A radio is matched by a JLabel in the same parent, so each row must carry the
				// customer name as label text.
				for (JLabel label : find(radio.getParent(), JLabel.class)) {
					// An exact match, so the row "Doppel AG (alt)" is not chosen.
					if ("Doppel AG".equals(label.getText())) {
						radio.doClick();
					}
				}
			}
			button(dialog, "Ausführen").doClick();
		});
		// The destination appearing in the main window marks the end of the merge; the database is
		// read only after that.
		waitFor(() -> main.getCurrentModel() != null && destination.getID().equals(main.getCurrentModel().getID()));

		// Reloaded from PersistUtil instead of reusing the models above, so the stored state is
		// what gets checked.
		CustomerModel merged = PersistUtil.getInstance().loadCustomer(destination.getID(), false);
		assertEquals("DE123456789", merged.getTaxID());
		assertEquals(1, merged.getPersons().size());
		assertEquals("Alt", merged.getPersons().iterator().next().getLastName());
		assertEquals(1, merged.getNotes().size());
		CustomerModel old = PersistUtil.getInstance().loadCustomer(source.getID(), false);
		assertFalse(old.isActive());
		assertTrue(old.isMarkedForDelete());
		assertTrue(old.getPersons().isEmpty());
	}

	@Test
	public void untickedCustomerIsNoLongerTheDestination() throws Exception {
		MainWindowTestSupport.start();
		String name = "Dreifach " + System.nanoTime();
		CustomerModel first = customer(name);
		CustomerModel second = customer(name + " (2)");
		CustomerModel third = customer(name + " (3)");
		CustomerSet set = SetUtil.createCustomerSet("Dreifach");
		set.add(Arrays.asList(first.getID(), second.getID(), third.getID()));
		new MergeThread(set).start();
		Dialog dialog = MainWindowTestSupport.dialog("Zielkunde w\u00e4hlen:");
		// A lambda cannot assign local booleans, so EDT results go through this array: index 0
		// holds the radio state and index 1 whether the button is enabled.
		boolean[] state = new boolean[2];
		SwingUtilities.invokeAndWait(() -> {
			for (JCheckBox box : find(dialog, JCheckBox.class)) {
				box.doClick();
			}
			for (JRadioButton radio : find(dialog, JRadioButton.class)) {
				for (JLabel label : find(radio.getParent(), JLabel.class)) {
					if (name.equals(label.getText())) {
						radio.doClick();
						// den gewählten Zielkunden wieder abwählen
						find(radio.getParent(), JCheckBox.class).get(0).doClick();
						state[0] = radio.isSelected();
					}
				}
			}
			state[1] = button(dialog, "Ausf\u00fchren").isEnabled();
			button(dialog, "Abbrechen").doClick();
		});
		assertFalse(state[0]);
		assertFalse(state[1]);
	}

	/**
	 * Returns the first button with exactly this text, or fails with an AssertionError naming the
	 * text.
	 */
	private static AbstractButton button(Container container, String text) {
		for (AbstractButton b : find(container, AbstractButton.class)) {
			if (text.equals(b.getText())) {
				return b;
			}
		}
		throw new AssertionError("kein Knopf " + text);
	}
}
