/*
 * An item that wraps a value with a selected flag and lets listeners register for changes to that
 * flag.
 */
package de.garvirel.pleasure.test.checkboxlist;

interface SelectableItem<T> {
	public boolean isSelected();
	public void setSelected(boolean selected);
	public boolean addItemSelectionListener(ItemSelectionListener<T> listener);
	public boolean removeItemSelectionListener(ItemSelectionListener<T> listener);
	public T getValue();
}
