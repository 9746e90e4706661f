package de.garvirel.pleasure.test.checkboxlist.event;

import de.garvirel.pleasure.test.checkboxlist.WJSelectableCheckBoxList;

/**
 * Sent when the selected row of a WJSelectableCheckBoxList changes. Listeners read the new
 * selection from the list returned by getSource(); the value passed in is the row that changed.
 */
public class ListSelectionEvent<T extends Comparable<T>> extends javax.swing.event.ListSelectionEvent {

	/**
	 * Swing's class with the same simple name is written out in full in the extends clause.
	 */
	public ListSelectionEvent(WJSelectableCheckBoxList<T> source, int firstIndex, int lastIndex, boolean isAdjusting, T value) {
		super(source, firstIndex, lastIndex, isAdjusting);
	}
}
