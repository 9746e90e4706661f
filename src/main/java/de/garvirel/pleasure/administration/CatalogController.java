/*
 * Shows the catalog window titled Klassifizierungen as one lazily created instance holding a
 * single CatalogTopComponent, which is given the frame. getInstance builds it once under a wait
 * cursor on the main frame. show packs, centers, shows and raises it, and ShowAction calls both
 * from a new thread.
 */
package de.garvirel.pleasure.administration;

import de.garvirel.pleasure.administration.component.top.CatalogTopComponent;
import de.garvirel.pleasure.application.Application;
import de.garvirel.util.AppUtilities;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

public class CatalogController {

	private static String TITLE = "Klassifizierungen";
	private static CatalogController instance;
	private JFrame frame;

	public CatalogController() {
		this.frame = new JFrame();
		frame.setTitle(TITLE);
		frame.getContentPane().add(new CatalogTopComponent(frame).getView());
	}

	static public CatalogController getInstance() {
		if (instance == null) {
			Application.getMainFrame().getFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
			instance = new CatalogController();
			Application.getMainFrame().getFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		return instance;
	}

	public JFrame getFrame() {
		return frame;
	}

	/**
	 * Acts on the static instance, so getInstance has to run before it.
	 */
	public void show() {
		instance.frame.pack();
		AppUtilities.centerWindowOnScreen(instance.frame); 
		instance.frame.setVisible(true);
		instance.frame.toFront();
	}

	static public class ShowAction extends AbstractAction {
		public ShowAction() {
			super(TITLE);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Create and show the catalog in a separate thread
			Thread t = new Thread() {
				public void run() {
					CatalogController.getInstance().show(); 
				}
			};
			t.start();
		}
	}


}
