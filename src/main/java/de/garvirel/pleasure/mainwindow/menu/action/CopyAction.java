/*
 * Menu action that copies the selection of the focused text component, bound to C plus the
 * platform's menu shortcut modifier.
 */
package de.garvirel.pleasure.mainwindow.menu.action;

import de.garvirel.util.AppUtilities;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

public class CopyAction extends AbstractTextEditAction {
	
	public CopyAction() {
		putValue(ACCELERATOR_KEY, 
				KeyStroke.getKeyStroke(KeyEvent.VK_C, AppUtilities.getMenuShortcut()));
		putValue(NAME, "Kopieren");
	}

	public void actionPerformed(ActionEvent e) {
		JTextComponent c = getCurrentFocusOwner();
		// Does nothing when focus is not on a text component.
		if (c != null)
			c.copy();
	}
}
