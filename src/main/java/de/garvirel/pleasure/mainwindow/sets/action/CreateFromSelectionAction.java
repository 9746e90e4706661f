/*
 * Creates a customer set from the customer IDs currently selected in the set manager and adds it
 * to the manager; isEnabled and actionPerformed read the same selection, so the action is active
 * only with at least one ID selected.
 */
package de.garvirel.pleasure.mainwindow.sets.action;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.Collection;

import javax.swing.AbstractAction;

public class CreateFromSelectionAction extends AbstractAction {

	public CreateFromSelectionAction() {
		super(Application.getResources().getString("set.createsetfromselection"));
	}

	/**
	 * Wenn Kunden ausgewählt sind, wird die Action aktiviert
	 */
	public boolean isEnabled() {
		return SetUtil.getManager().getSelectedCustomerIDs().size() > 0;
	}

    /**
     * Erzeugt ein neues Set aus den ausgewählten Kunden
     */
    public void actionPerformed(ActionEvent e) {
    	Collection<Long> s = SetUtil.getManager().getSelectedCustomerIDs();
		if (s != null && s.size() > 0) {
			CustomerSet newSet = SetUtil.createCustomerSet();
			newSet.add(s);
			CustomerSet set = SetUtil.getManager().getSelectedCustomerSet();
			// Without a selected customer set the fixed name is used; otherwise the
			// set.selectionof pattern gets the selected set's name as argument 0.
			if (set == null) {
				newSet.setName("Neues Set");
			} else {
				newSet.setName(MessageFormat.format(Application.getResources().getString("set.selectionof"), set.getName()));
			}
	    	SetUtil.getManager().add(newSet);
		}
    }

}
