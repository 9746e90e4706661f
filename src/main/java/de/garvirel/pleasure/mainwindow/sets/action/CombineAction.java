/*
 * Opens set operations on a given set: each trigger builds a new SetOperationsController from the
 * stored set.
 */
package de.garvirel.pleasure.mainwindow.sets.action;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.set.ModelSet;
import de.garvirel.pleasure.mainwindow.sets.operations.SetOperationsController;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class CombineAction extends AbstractAction {

	private ModelSet set;
	
	/**
	 * Konstruktor
	 */
	public CombineAction(ModelSet set) {
		super(Application.getResources().getString("set.combine"));
		this.set = set;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The controller is not stored; every click creates a fresh one.
		new SetOperationsController(set);
	}

}
