/*
 * Menu action bound to P plus the platform's menu shortcut modifier. It passes the event unchanged
 * to the main frame, which handles the print request itself.
 */
package de.garvirel.pleasure.mainwindow.menu.action;

import de.garvirel.pleasure.application.Application;
import de.garvirel.util.AppUtilities;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

public class PrintAction extends AbstractAction {

	public PrintAction() {
		super("Drucken ...");
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_P,
				AppUtilities.getMenuShortcut()));
	}

	public void actionPerformed(ActionEvent e) {
		Application.getMainFrame().handlePrintRequest(e);
	}
}
