/*
 * Callback for a change in an item's marked state; it receives the changed item.
 */
package de.garvirel.pleasure.test.checkboxlist;

interface ItemMarkListener<T> {
	public void markStateChanged(MarkableItem<T> changedItem);
}
