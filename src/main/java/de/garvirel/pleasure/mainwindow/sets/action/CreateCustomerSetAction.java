package de.garvirel.pleasure.mainwindow.sets.action;

import de.garvirel.pleasure.mainwindow.sets.SetUtil;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action zum Erzeugen eines Sets
 */
public class CreateCustomerSetAction extends AbstractAction {
	
	/**
	 * Konstruktor
	 */
	public CreateCustomerSetAction() {
		// The label is fixed German text and not read from the resources.
		super("Neues Kunden-Set");
    }
    
    /**
     * Aktion, die beim Klick auf "Neu" ausgeführt wird
     */
    public void actionPerformed(ActionEvent e) {
    	// Creates an empty customer set and registers it with the manager right away.
    	SetUtil.getManager().add(SetUtil.createCustomerSet());
    }
}
