package de.garvirel.ui.event;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * If this listener is registered as a MouseListener and recognizes a
 * double click it calls doubleClicked() on the subclassing object.
 */
public abstract class DoubleClickListener extends MouseAdapter {
	/**
	 * The second press of a double click fires this handler, and it fires only for a click count
	 * of exactly two.
	 */
	public void mousePressed(MouseEvent e) {
		if (e.getClickCount() == 2) {
			doubleClicked(e);
		}
	}

	public abstract void doubleClicked(MouseEvent e);
}
