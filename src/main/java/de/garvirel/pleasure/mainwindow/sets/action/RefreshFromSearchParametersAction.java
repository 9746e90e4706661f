package de.garvirel.pleasure.mainwindow.sets.action;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.application.DefaultTask;
import de.garvirel.pleasure.backend.set.ModelSet;
import de.garvirel.pleasure.search.extended.EditSetParametersController;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Action zum Aktualisieren von Such-Parametern für ein intelligentes Set
 */
public class RefreshFromSearchParametersAction extends AbstractAction {
	
    /** Das Set */
    private ModelSet set;
    
	/**
	 * Konstruktor
	 * @param s Das Set
	 */
	public RefreshFromSearchParametersAction(ModelSet s) {
		putValue(Action.NAME, "Aktualisieren");
		set = s;
    }
	
    /**
     * Wenn das Set editiert und gespeichert werden darf, wird die Action aktiviert
     */
    public boolean isEnabled() {
    	// Refreshing needs search parameters and an editable set; otherwise the action stays
    	// disabled.
    	return set != null && set.isEditable() && set.getSearchXML() != null;
    }

    /**
     * Aktion, die beim Klick auf "Aktualisieren" ausgeführt wird
     */
    public void actionPerformed(ActionEvent e) {
    	// The refresh is queued and does not run at once; the set field is read only when the task
    	// runs.
    	Application.getTaskQueue().add(new DefaultTask() {
            public void perform() {
            	EditSetParametersController controller = new EditSetParametersController(set);
            	controller.refreshSet();
            }
        });
	}
}
