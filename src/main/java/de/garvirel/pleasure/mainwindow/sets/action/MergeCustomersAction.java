package de.garvirel.pleasure.mainwindow.sets.action;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.assistent.merge.MergeThread;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action zum Zusammenführen von Kunden in einem Set
 */
public class MergeCustomersAction extends AbstractAction {
	
	public MergeCustomersAction() {
		super(Application.getResources().getString("set.mergeCustomers"));
	}
	
	/**
	 * Wenn ein Kunden-Set mit mehr als einem Kunden ausgewählt ist, wird die Action aktiviert
	 */
	public boolean isEnabled() {
    	CustomerSet set = SetUtil.getManager().getSelectedCustomerSet();
    	return set != null && set.size() > 1;
    }

    /**
     * Aktion, die beim Klick auf "Zusammenführen" ausgeführt wird
     */
    public void actionPerformed(ActionEvent e) {
    	CustomerSet set = SetUtil.getManager().getSelectedCustomerSet();
    	// The condition from isEnabled is checked again, because the selection may have changed
    	// since then.
    	if (set != null && set.size() > 1) {
    		// The merge runs on its own thread so the user interface does not block while it
    		// works.
    		new MergeThread(set).start();
    	}
    }
}
