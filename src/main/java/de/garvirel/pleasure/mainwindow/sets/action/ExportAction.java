package de.garvirel.pleasure.mainwindow.sets.action;

import de.garvirel.pleasure.backend.set.ModelSet;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action zum Exportieren von Sets
 */
public class ExportAction extends AbstractAction {
	
	/**
	 * Konstruktor
	 */
	public ExportAction() {
		super("Set exportieren ...");
    }
    
     /**
     * Aktion, die beim Klick auf "Exportieren" ausgeführt wird
     */
    public void actionPerformed(ActionEvent e) {
    	/*
    	 * Selektiertes Set gegebenenfalls mit Speichern-Dialog exportieren
    	 */
    	ModelSet model = SetUtil.getManager().getSelectedSet();
    	// Without a selected set there is nothing to export, so the click is ignored.
    	if (model != null) {
    		// Any save dialog and file handling happen inside SetUtil.export.
    		SetUtil.export(model);
    	}
    }
}
