package de.garvirel.pleasure.mainwindow.sets.action;

import de.garvirel.pleasure.backend.set.ModelSet;
import de.garvirel.pleasure.search.extended.EditSetParametersController;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Action zum Bearbeiten von Such-Parametern für ein intelligentes Set
 */
public class EditSearchParametersAction extends AbstractAction {
	
    /** Das Set */
    private ModelSet set;
    
	/**
	 * Konstruktor
	 * @param s Das Set
	 */
	public EditSearchParametersAction(ModelSet s) {
		putValue(Action.NAME, "Parameter bearbeiten ...");
		set = s;
    }
	
    /**
     * Wenn das Set editiert und gespeichert werden darf, wird die Action aktiviert
     */
    public boolean isEnabled() {
    	// Only sets with search parameters can be edited here; a plain set has no search XML to
    	// work on.
    	return set != null && set.isEditable() && set.getSearchXML() != null;
    }

    /**
     * Aktion, die beim Klick auf "Set Parameter bearbeiten" ausgeführt wird
     */
    public void actionPerformed(ActionEvent e) {
    	// The set is not checked for null here; actionPerformed relies on isEnabled having kept
    	// the action off.
    	EditSetParametersController controller = new EditSetParametersController(set);
    	controller.show();
	}
}
