/*
 * Menu action that adds a position to the procedure open in the main frame and leaves the creation
 * itself to the shared position list controller.
 */
package de.garvirel.pleasure.mainwindow.menu.action;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.mainwindow.order.position.PositionListController;
import de.garvirel.util.AppUtilities;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

public class CreatePositionAction extends AbstractAction {

	public CreatePositionAction() {
		super("Neue Position");
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_0,
				AppUtilities.getMenuShortcut()));
	}

	public void actionPerformed(ActionEvent e) {
		// Requires the user's showContact permission and an open procedure, otherwise nothing
		// happens. The procedure is only checked and is not passed on.
		if (Application.getUser().showContact()) {
			ProcedureModel model = Application.getMainFrame().getCurrentProcedure();
			if (model != null) {
				PositionListController.getInstance().create();
			}
		}
	}
}
