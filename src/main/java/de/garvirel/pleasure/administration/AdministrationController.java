/*
 * Holds the administration window as one lazily built instance. The constructor creates an
 * AdministrationView and adds seven top-level panels, and the order they are added in becomes the
 * tab order. getInstance builds the controller once while the main frame shows a wait cursor. show
 * packs, centers and raises the frame on the event dispatch thread. ShowAction, the entry labelled
 * Administration, starts a new thread that calls getInstance().show().
 */
package de.garvirel.pleasure.administration;

import de.garvirel.pleasure.administration.component.top.CorporationTopComponent;
import de.garvirel.pleasure.administration.component.top.DataTopComponent;
import de.garvirel.pleasure.administration.component.top.DeleteTopComponent;
import de.garvirel.pleasure.administration.component.top.DropboxComponent;
import de.garvirel.pleasure.administration.component.top.GeneralTopComponent;
import de.garvirel.pleasure.administration.component.top.StyleTopComponent;
import de.garvirel.pleasure.administration.component.top.UserTopComponent;
import de.garvirel.pleasure.application.Application;
import de.garvirel.util.AppUtilities;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class AdministrationController {

	private static AdministrationController instance;
	private AdministrationView view;

	public AdministrationController() {
		this.view = new AdministrationView();
		
		view.addComponent(new GeneralTopComponent());
		view.addComponent(new StyleTopComponent());
		view.addComponent(new CorporationTopComponent());
		view.addComponent(new DataTopComponent());
		view.addComponent(new DropboxComponent());
		view.addComponent(new UserTopComponent());
		view.addComponent(new DeleteTopComponent());
	}

	/**
	 * Creates the controller on the first call only; later calls return the same instance, so the
	 * panels are built once and keep their state between openings.
	 */
	public static AdministrationController getInstance() {
		System.out.println("AdministrationController.getInstance");
		if (instance == null) {
			Application.getMainFrame().getFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
			instance = new AdministrationController();
			Application.getMainFrame().getFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		return instance;
	}
	public JFrame getFrame() {
		return view.getFrame();
	}

	/**
	 * Works on the static instance rather than on this, so getInstance must have run first; all
	 * frame work is queued with invokeLater.
	 */
	public void show() { 
		SwingUtilities.invokeLater(() -> {
			System.out.println("AdministrationController.show");
			instance.view.getFrame().pack();
			AppUtilities.centerWindowOnScreen(instance.view.getFrame());
			instance.view.getFrame().setVisible(true);
			instance.view.getFrame().toFront();
		});
	}

	static public class ShowAction extends AbstractAction {
		public ShowAction() {
			super("Administration");
		}

		public void actionPerformed(ActionEvent e) {
			System.out.println("ShowAction.actionPerformed");

			// Create and show the administration in a separate thread
			Thread t = new Thread() {
				public void run() {
					AdministrationController.getInstance().show(); 
				}
			};
			t.start();
		}
	}
}
