/*
 * Base for the edit-menu actions: it finds the text component that holds focus in the main frame,
 * so cut, copy, paste and select-all act on that component.
 */
package de.garvirel.pleasure.mainwindow.menu.action;

import de.garvirel.pleasure.application.Application;

import java.awt.Frame;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

public abstract class AbstractTextEditAction extends AbstractAction {

	/**
	 * Returns null when the frame's focus owner is not a text component, so every caller must
	 * check for null before use.
	 */
	protected JTextComponent getCurrentFocusOwner() {
		Frame f = Application.getMainFrame().getFrame();
		if (f.getFocusOwner() instanceof JTextComponent)
			return (JTextComponent) f.getFocusOwner();
		return null;
	}
}
