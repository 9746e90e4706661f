package de.garvirel.pleasure.mainwindow.sets.action;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.persistence.CustomerTools;
import de.garvirel.pleasure.backend.set.ModelSet;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Action zum Speichern eines temporären Sets
 */
public class SaveAction extends AbstractAction {
	
    /** Das Set */
    private ModelSet set;
    
	/**
	 * Konstruktor
	 * @param s Das Set
	 */
	public SaveAction(ModelSet s) {
		putValue(Action.NAME, Application.getResources().getString("save"));
		set = s;
    }
	
    /**
     * Aktion, die beim Klick auf "Speichern" ausgeführt wird
     */
    public void actionPerformed(ActionEvent e) {
		// Only a temporary set is saved; for a saved set the click does nothing.
		if (set.isTemporary()) {
			set.setTemporary(false);
			// An order number is only assigned when the set becomes permanent.
			set.setOrderNumber(CustomerTools.getNewOrderNumber(set));
			// Listeners learn of the changed state through this event.
			set.fireModelChanged();
		}
	}
}
