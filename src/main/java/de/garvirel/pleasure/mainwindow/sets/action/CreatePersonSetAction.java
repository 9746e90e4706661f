package de.garvirel.pleasure.mainwindow.sets.action;

import de.garvirel.pleasure.mainwindow.sets.SetUtil;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action zum Erzeugen eines Sets
 */
public class CreatePersonSetAction extends AbstractAction {
	
	/**
	 * Konstruktor
	 */
	public CreatePersonSetAction() {
		// The label is fixed German text and not read from the resources.
		super("Neues Ansprechpartner-Set");
    }

    /**
     * Aktion, die beim Klick auf "Personen-Set" ausgeführt wird
     */
    public void actionPerformed(ActionEvent e) {
    	// Creates an empty person set and registers it with the manager right away.
    	SetUtil.getManager().add(SetUtil.createPersonSet());
    }
}
