/*
 * Queues a refresh of every set in the manager that carries search XML. Each such set gets its own
 * DefaultTask on the application task queue, whose perform builds an EditSetParametersController
 * for that set and calls refreshSet; sets without search XML are skipped.
 */
package de.garvirel.pleasure.mainwindow.sets.action;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.application.DefaultTask;
import de.garvirel.pleasure.backend.set.ModelSet;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;
import de.garvirel.pleasure.search.extended.EditSetParametersController;

import java.awt.event.ActionEvent;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Action zum Aktualisieren aller intelligenten Sets
 */
public class RefreshAllFromSearchParametersAction extends AbstractAction {

	/**
	 * Konstruktor
	 */
	public RefreshAllFromSearchParametersAction() {
		putValue(Action.NAME, "Alle intelligenten Sets aktualisieren");
    }
    
    /**
     * Aktualisiert jedes Set mit Such-Parametern in der Task-Queue
     */
    public void actionPerformed(ActionEvent e) {
		Collection<ModelSet> sets = SetUtil.getManager().getModelSets();
    	// The loop variable is final so the anonymous task can capture it; each task keeps the set
    	// of its own iteration.
    	for (final ModelSet set : sets) {
            if (set.getSearchXML() != null) {
            	Application.getTaskQueue().add(new DefaultTask() {
                    public void perform() {
                    	EditSetParametersController controller = new EditSetParametersController(set);
                    	controller.refreshSet();
                    }
                });
            }
    	}
    }
}
