/*
 * Menu action that pastes the clipboard into the focused text component, bound to V plus the
 * platform's menu shortcut modifier.
 */
package de.garvirel.pleasure.mainwindow.menu.action;

import de.garvirel.util.AppUtilities;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

public class PasteAction extends AbstractTextEditAction {

	public PasteAction() {
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_V,
				AppUtilities.getMenuShortcut()));
		putValue(NAME, "Einfügen");
	}

	public void actionPerformed(ActionEvent e) {
		JTextComponent c = getCurrentFocusOwner();
		// Does nothing when focus is not on a text component.
		if (c != null)
			c.paste();
	}
}
