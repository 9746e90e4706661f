/*
 * Lazily creates one shared OpenEntryControllerImpl and offers a Swing action that opens its GUI.
 */
package de.garvirel.pleasure.accounting.openentry;

import de.garvirel.pleasure.application.Application;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class OpenEntry {

	private static OpenEntryController controller;
	
	/**
	 * Built when the class loads, which reads resources and the current user, so the Application
	 * must already be running by then.
	 */
	private static Action showAction = new ShowAction();
	
	public static OpenEntryController getController() {
		if (controller == null) {
			controller = new OpenEntryControllerImpl();
		}
		return controller;
	}
	
	public static class ShowAction extends AbstractAction {
		
		public ShowAction() {
			putValue(NAME, Application.getResources().getString("account.open.entries"));
			// Whether the action is enabled is decided once, at construction, from the user's
			// showOpenEntries setting.
			setEnabled(Application.getUser().showOpenEntries());
		}
		
		public void actionPerformed(ActionEvent e) {
			getController().displayGUI();
		}
		
	}
	
}
