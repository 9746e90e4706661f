/*
 * Gives a person one e-mail communication and one note, duplicates the person through the
 * PersonCloneController window, then deletes the original through PersonDeleteWizard. After the
 * copy, the customer has two persons and two notes, and the clone carries the same last name,
 * address and note subject. After the delete, one person, one communication and both notes remain,
 * and each note's person is either none or the clone. Each stage reloads the customer through
 * ModelHelper inside waitFor until the expected counts appear.
 */
package de.garvirel.pleasure.assistent.copy;

import static de.garvirel.pleasure.mainwindow.MainWindowTestSupport.find;
import static de.garvirel.pleasure.mainwindow.MainWindowTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.assistent.delete.PersonDeleteWizard;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.NoteModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.mainwindow.MainWindowTestSupport;

import java.awt.Window;
import java.util.Date;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * Person duplizieren und löschen: die Kopie bekommt Kommunikation und Notiz der Person; das
 * Löschen entfernt die Person mit ihrer Kommunikation und lässt die Notiz ohne Person stehen.
 */
public class PersonCloneControllerTest {

	@AfterClass
	public static void finish() throws Exception {
		MainWindowTestSupport.finish();
	}

	@Test
	public void personIsDuplicatedAndDeleted() throws Exception {
		MainWindowTestSupport.start();
		// The nanoTime part makes the customer name unique for each run.
		CustomerModel customer = MainWindowTestSupport.customer("Klon " + System.nanoTime() + " AG");
		PersonModel person = customer.createPerson();
		person.setFirstName("Karl");
		person.setLastName("Klon");
		assertTrue(person.save());
		CommunicationModel mail = customer.createCommunication();
		mail.setType("e-mail");
		mail.setContent("karl@klon.example");
		mail.setPerson(person);
		assertTrue(mail.save());
		NoteModel note = customer.createNote();
		note.setDate(new Date());
		note.setSubject("Besuch");
		note.setPerson(person);
		assertTrue(note.save());

		// Built on the EDT; the "Person duplizieren" window it opens is then found by title in
		// click.
		SwingUtilities.invokeAndWait(() -> new PersonCloneController(person));
		click("Person duplizieren", "Kopieren");
		CustomerModel copied = waitFor(() -> {
			CustomerModel c = ModelHelper.getCustomer(customer.getID());
			return c.getPersons().size() == 2 && c.getNotes().size() == 2 ? c : null;
		});
		// The clone is the person not equal to the original; if none differs, clone stays null and
		// the next line throws NullPointerException.
		PersonModel clone = null;
		for (PersonModel p : copied.getPersons()) {
			if (!p.equals(person)) {
				clone = p;
			}
		}
		assertEquals("Klon", clone.getLastName());
		assertEquals("karl@klon.example", clone.getCommunications().iterator().next().getContent());
		assertEquals("Besuch", clone.getNotes().iterator().next().getSubject());

		SwingUtilities.invokeAndWait(() -> new PersonDeleteWizard(person));
		// The button text is looked up under the resource key "delete" instead of being written
		// out.
		click("Person l\u00f6schen", Application.getResources().getString("delete"));
		CustomerModel after = waitFor(() -> {
			CustomerModel c = ModelHelper.getCustomer(customer.getID());
			return c.getPersons().size() == 1 ? c : null;
		});
		assertEquals(clone, after.getPersons().iterator().next());
		assertEquals(1, after.getCommunications().size());
		// Both notes survive: the original's note, now without a person, and the clone's copy.
		assertEquals(2, after.getNotes().size());
		for (NoteModel n : after.getNotes()) {
			assertTrue(n.getPerson() == null || n.getPerson().equals(clone));
		}
		// The deleted ID no longer resolves to a person on the reloaded customer.
		assertNull(after.getPerson(person.getID()));
	}

	/** Klickt im Assistenten-Fenster und wartet, bis es sich schließt. */
	private static void click(String title, String button) throws Exception {
		// Finds the showing JFrame with the given title, polling until one appears.
		JFrame frame = waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JFrame && w.isShowing() && title.equals(((JFrame) w).getTitle())) {
					return (JFrame) w;
				}
			}
			return null;
		});
		SwingUtilities.invokeAndWait(() -> {
			for (AbstractButton b : find(frame.getContentPane(), AbstractButton.class)) {
				if (button.equals(b.getText())) {
					b.doClick();
				}
			}
		});
		// Returns only after the window stops showing, which marks the end of its action.
		waitFor(() -> !frame.isShowing());
	}
}
