package de.garvirel.pleasure.mainwindow.sets.action;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.set.ModelSet;
import de.garvirel.pleasure.backend.set.PersonSet;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Action zum Clonen eines Sets
 */
public class CloneAction extends AbstractAction {
	
    /** Das Set */
    private ModelSet set;
    
	/**
	 * Konstruktor
	 * @param s Das Set
	 */
	public CloneAction(ModelSet s) {
		// The set may be null; isEnabled then stays false and actionPerformed does nothing.
		putValue(Action.NAME, Application.getResources().getString("duplicate"));
		set = s;
    }
	
    /**
     * Wenn ein Set vorhanden ist, wird die Action aktiviert
     */
    public boolean isEnabled() {
    	return set != null;
    }

    /**
     * Aktion, die beim Klick auf "Clone" ausgeführt wird
     */
    public void actionPerformed(ActionEvent e) {
    	if (set != null) {
    		ModelSet newSet;
    		// Any set that is not a PersonSet is copied as a customer set.
    		if (set instanceof PersonSet) {
        		newSet = SetUtil.createPersonSet();
    		} else {
        		newSet = SetUtil.createCustomerSet();
    		}
    		// The copy takes over the elements and the search parameters, so a copied intelligent
    		// set stays intelligent; only the name gets the suffix " Kopie".
    		newSet.add(set.elements());
            newSet.setSearchXML(set.getSearchXML());
    		newSet.setName(set.getName() + " Kopie");
        	SetUtil.getManager().add(newSet);
    	}
    }
}
