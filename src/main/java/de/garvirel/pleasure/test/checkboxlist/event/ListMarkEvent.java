package de.garvirel.pleasure.test.checkboxlist.event;

import de.garvirel.pleasure.test.checkboxlist.WJSelectableCheckBoxList;

/**
 * Sent when the checkbox of a row is ticked or cleared; carries the value of that row.
 */
public class ListMarkEvent<T extends Comparable<T>> extends javax.swing.event.ListSelectionEvent {

	private T markableValue;

	public ListMarkEvent(WJSelectableCheckBoxList<T> source, int firstIndex, int lastIndex, boolean isAdjusting, T markableValue) {
		// Source and indices come from Swing's ListSelectionEvent; this class adds only the row
		// value.
		super(source, firstIndex, lastIndex, isAdjusting);
		this.markableValue = markableValue;
	}

	public T getMarkableValue() {
		return markableValue;
	}
}
