package de.garvirel.pleasure.mainwindow.sets.action;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.application.DefaultTask;
import de.garvirel.pleasure.backend.ModelHelper;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Action zum sofortigen Neuladen der Aufgaben, ohne auf das naechste automatische Laden zu warten
 */
public class RefreshToDosAction extends AbstractAction {

	/**
	 * Konstruktor
	 */
	public RefreshToDosAction() {
		putValue(Action.NAME, "Aufgaben aktualisieren");
	}

	/**
	 * Laedt die Aufgaben in der Task-Queue neu; die Listen folgen ueber den ModelChangeListener
	 * des Aufgaben-Service.
	 */
	public void actionPerformed(ActionEvent e) {
		// The refresh runs as a task in the application queue instead of inside this event
		// handler.
		Application.getTaskQueue().add(new DefaultTask() {
			public void perform() {
				ModelHelper.getServices().getToDoService().refresh();
			}
		});
	}
}
