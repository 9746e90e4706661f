/*
 * Procedure output action named "Test" and bound to Meta+1. Its process step only prints the
 * procedure's serial number to standard output.
 */
package de.garvirel.pleasure.plugin.impl;

import de.garvirel.pleasure.backend.model.customer.ProcedureModel;

import java.awt.Event;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

public class TestProcedureOutputAction extends AbstractProcedureOutputAction {

	public TestProcedureOutputAction() {
		putValue(Action.NAME, "Test");
		// META_MASK corresponds to the Command key on macOS.
		putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_1, Event.META_MASK));
	}
	
	@Override
	public void process(ProcedureModel model) {
		System.out.println("processing: " + model.getSerialNumber());
	}
}
