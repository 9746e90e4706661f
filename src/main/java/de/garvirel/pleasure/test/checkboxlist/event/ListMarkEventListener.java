package de.garvirel.pleasure.test.checkboxlist.event;

import java.util.EventListener;

/**
 * Receives a ListMarkEvent for every change of a row's checkbox.
 */
public interface ListMarkEventListener<T extends Comparable<T>> extends EventListener {
	/**
	 * The changed row's value is available from getMarkableValue.
	 */
	void valueChanged(ListMarkEvent<T> e);
}
