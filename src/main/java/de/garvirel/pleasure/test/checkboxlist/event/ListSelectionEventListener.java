package de.garvirel.pleasure.test.checkboxlist.event;

import java.util.EventListener;

/**
 * Receives a ListSelectionEvent whenever the selected row changes.
 */
public interface ListSelectionEventListener<T extends Comparable<T>> extends EventListener {
	/**
	 * Same method name as Swing's ListSelectionListener, but it takes this package's event.
	 */
	void valueChanged(ListSelectionEvent<T> e);
}
