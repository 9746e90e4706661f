package de.garvirel.pleasure.mainwindow.sets.action;

import de.garvirel.pleasure.backend.set.ModelSet;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action zum Importieren von Sets
 */
public class ImportAction extends AbstractAction {
	
	/**
	 * Konstruktor
	 */
	public ImportAction() {
		super("Set importieren ...");
    }
    
    /**
     * Aktion, die beim Klick auf "Importieren" ausgeführt wird
     */
    public void actionPerformed(ActionEvent e) {
    	ModelSet m = SetUtil.importSet();
    	// A null result means no set was imported, so nothing is added.
    	if (m != null) {
    		SetUtil.getManager().add(m);
    	}
    }
}
