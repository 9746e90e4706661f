package de.garvirel.pleasure.mainwindow.sets.action;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.set.ModelSet;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action zum Sperren eines Sets
 */
public class ToggleLockAction extends AbstractAction {
	
	private ModelSet set;

	/**
	 * Konstruktor
	 */
	public ToggleLockAction(ModelSet s) {
		set = s;
		// The label is chosen once at construction; after toggling, a new action is needed for a
		// fitting label.
		if (s != null && s.isLocked()) {
			putValue(NAME, Application.getResources().getString("unlock"));
		} else {
			putValue(NAME, Application.getResources().getString("lock"));
		}
    }
    
	/**
	 * Wenn das Set editiert werden darf, wird die Action aktiviert
	 */
	public boolean isEnabled() {
		// Locking also requires the set to be editable.
		return set != null && set.isEditable();
   }

    /**
     * Aktion, die beim Klick auf "Lock" ausgeführt wird
     */
    public void actionPerformed(ActionEvent e) {
    	if (set != null) {
        	// Flips the lock state; listeners learn of it through the event that follows.
        	set.setLocked(!set.isLocked());
        	set.fireModelChanged();
    	}
    }
}
