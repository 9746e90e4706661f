package de.garvirel.pleasure.mainwindow.sets.action;

import de.garvirel.pleasure.backend.set.ModelSet;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Action zum Entfernen von Such-Parametern für ein intelligentes Set
 */
public class RemoveSearchParametersAction extends AbstractAction {
	
    /** Das Set */
    private ModelSet set;
    
	/**
	 * Konstruktor
	 * @param s Das Set
	 */
	public RemoveSearchParametersAction(ModelSet s) {
		putValue(Action.NAME, "Umwandeln in normales Set");
		set = s;
    }
	
    /**
     * Wenn das Set editiert und gespeichert werden darf, wird die Action aktiviert
     */
    public boolean isEnabled() {
    	// This check also guards actionPerformed, which uses the set without checking for null.
    	return set != null && set.isEditable() && set.getSearchXML() != null;
    }

    /**
     * Aktion, die beim Klick auf "Umwandeln" ausgeführt wird
     */
    public void actionPerformed(ActionEvent e) {
    	// Clearing the search XML turns the set into a plain set; save stores that change.
    	set.setSearchXML(null);
    	set.save();
	}
}
