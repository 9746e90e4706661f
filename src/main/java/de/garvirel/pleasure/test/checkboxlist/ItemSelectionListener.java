/*
 * Callback for a change in an item's selected state; it receives the changed item.
 */
package de.garvirel.pleasure.test.checkboxlist;

interface ItemSelectionListener<T> {
	public void selectionStateChanged(SelectableItem<T> selectionChangedItem);
}
