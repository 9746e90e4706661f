package de.garvirel.ui.event;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.text.JTextComponent;

/**
 * If this listener is registered at a JTextComponent it selects all text on
 * focus.
 */
public class SelectAllOnFocusListener implements FocusListener {
	/**
	 * Selects the whole text on every focus gain, so typing replaces the old content; other
	 * sources are ignored.
	 */
	public void focusGained(FocusEvent e) {
		if (e.getSource() instanceof JTextComponent) {
			JTextComponent c = (JTextComponent) e.getSource();
			c.selectAll();
		}
	}

	public void focusLost(FocusEvent e) {
	}
}
