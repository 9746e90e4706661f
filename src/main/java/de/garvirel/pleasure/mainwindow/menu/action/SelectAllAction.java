/*
 * Menu action that selects all text in the focused text component, bound to A plus the platform's
 * menu shortcut modifier.
 */
package de.garvirel.pleasure.mainwindow.menu.action;

import de.garvirel.util.AppUtilities;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

public class SelectAllAction extends AbstractTextEditAction {

	public SelectAllAction() {
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_A,
				AppUtilities.getMenuShortcut()));
		putValue(NAME, "Alles auswählen");
	}

	public void actionPerformed(ActionEvent e) {
		JTextComponent c = getCurrentFocusOwner();
		// Does nothing when focus is not on a text component.
		if (c != null)
			c.selectAll();
	}
}
