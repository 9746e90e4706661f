/*
 * Menu action, one instance per procedure state, that asks the main frame to create a procedure in
 * that state for the selected customer. The constructor arguments set the label and the
 * accelerator.
 */
package de.garvirel.pleasure.mainwindow.menu.action;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.util.AppUtilities;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

public class CreateProcedureAction extends AbstractAction {

	/**
	 * The constructor always overwrites this field, so no instance keeps the INVOICE default.
	 */
	private ProcedureState state = ProcedureState.INVOICE;
	
	/**
	 * keyEvent is a KeyEvent virtual key code, combined with the platform's menu shortcut modifier
	 * to form the accelerator.
	 */
	public CreateProcedureAction(ProcedureState state, int keyEvent) {
		super("Neu: " + state.getName());
		this.state = state;
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(keyEvent, AppUtilities.getMenuShortcut()));
	}

	public void actionPerformed(ActionEvent e) {
		// Requires order permission, a selected customer and access to that customer.
		if (Application.getUser().showOrder()) {
			CustomerModel customer = Application.getMainFrame().getCurrentModel();
			if (customer != null && Application.getAccessService().hasAccess(customer)) {
				Application.getMainFrame().createProcedure(state);
			}
		}
	}
}
