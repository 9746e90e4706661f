/*
 * Holds one shared extended search controller, created on first show and reused until end drops
 * it; after that the next show builds a new one. ShowAction, bound to F with the platform menu
 * shortcut, defers the show to the Swing event thread.
 */
package de.garvirel.pleasure.search.extended;

import de.garvirel.util.AppUtilities;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class ExtendedSearch {

	public static ExtendedSearchController controller;

	public static void show() {
		if (controller == null) {
			controller = new ExtendedSearchController();
		}
		controller.show();
	}

	public static SearchFrameController getController() {
		return controller;
	}

	public static void end() {
		controller = null;
	}


	public static class ShowAction extends AbstractAction {

		public ShowAction() {
			putValue(Action.NAME, "Erweiterte Suche");
			putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F, AppUtilities.getMenuShortcut()));
		}

		public void actionPerformed(ActionEvent event) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					ExtendedSearch.show();
				}
			});

		}

	}

}
