/*
 * Menu action that cuts the selection of the focused text component into the clipboard, bound to X
 * plus the platform's menu shortcut modifier.
 */
package de.garvirel.pleasure.mainwindow.menu.action;

import de.garvirel.util.AppUtilities;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

public class CutAction extends AbstractTextEditAction {

	public CutAction() {
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_X,
				AppUtilities.getMenuShortcut()));
		putValue(NAME, "Ausschneiden");
	}

	public void actionPerformed(ActionEvent e) {
		JTextComponent c = getCurrentFocusOwner();
		// Does nothing when focus is not on a text component.
		if (c != null)
			c.cut();
	}
}
