/*
 * Menu action that opens the about box; constructing an AboutBox is its whole effect, and the
 * instance is not kept.
 */
package de.garvirel.pleasure.mainwindow.menu.action;

import de.garvirel.pleasure.application.AboutBox;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class AboutAction extends AbstractAction {

	public AboutAction() {
		putValue(NAME, "Über Pleasure");
	}

	public void actionPerformed(ActionEvent e) {
		new AboutBox();
	}
}
