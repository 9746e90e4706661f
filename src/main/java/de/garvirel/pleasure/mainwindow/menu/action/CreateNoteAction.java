/*
 * Menu action that creates a note for the customer selected in the main frame and opens a note
 * editor on it. It checks neither a user permission nor the access service; a selected customer is
 * its only requirement, and without one nothing happens.
 */
package de.garvirel.pleasure.mainwindow.menu.action;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.NoteModel;
import de.garvirel.pleasure.editor.customer.NoteEditor;
import de.garvirel.util.AppUtilities;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

public class CreateNoteAction extends AbstractAction {

	public CreateNoteAction() {
		super("Neue Notiz");
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_I,
				AppUtilities.getMenuShortcut()));
	}

	public void actionPerformed(ActionEvent e) {
		CustomerModel customer = Application.getMainFrame().getCurrentModel();
		if (customer != null) {
			// Switches to the customer view first, then creates the note and opens the editor.
			Application.getMainFrame().showCustomer();
			NoteModel note = customer.createNote();
			new NoteEditor(note);
		}
	}
}
