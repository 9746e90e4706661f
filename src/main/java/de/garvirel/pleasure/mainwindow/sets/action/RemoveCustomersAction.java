/*
 * Empties a given customer set after the user confirms a delete dialog; the action is enabled only
 * while the set is non-null and holds at least one element.
 */
package de.garvirel.pleasure.mainwindow.sets.action;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.gui.dialog.DialogFactory;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Action zum Entfernen aller Kunden aus dem Set
 */
public class RemoveCustomersAction extends AbstractAction {
	private CustomerSet set;
	
	public RemoveCustomersAction(CustomerSet s) {
		putValue(Action.NAME, Application.getResources().getString("set.removeAll"));
		set = s;
	}
	
	public boolean isEnabled() {
    	return set != null && set.size() > 0;
    }

	/**
	 * Aktion, die beim Klick auf "Entferne alle" ausgeführt wird
	 */
	public void actionPerformed(ActionEvent e) {
		// The dialog is shown only for a non-null set, and removeAll runs only when the dialog
		// returns true.
		if (set != null && DialogFactory.showDeleteConfirmDialog(Application.getResources().getString("set.confirm.removeallfromset"))) {
			set.removeAll();
		}
	}
}
