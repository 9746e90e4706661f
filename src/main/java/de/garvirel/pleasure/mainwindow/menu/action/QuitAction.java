/*
 * Menu action that quits the application through Application.quit.
 */
package de.garvirel.pleasure.mainwindow.menu.action;

import de.garvirel.pleasure.application.Application;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class QuitAction extends AbstractAction {

	public QuitAction() {
		putValue(NAME, "Beenden");
	}

	public void actionPerformed(ActionEvent e) {
		Application.quit();
	}
}
