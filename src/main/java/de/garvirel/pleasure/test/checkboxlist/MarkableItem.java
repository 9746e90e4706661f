/*
 * An item that wraps a value with a marked flag and lets listeners register for changes to that
 * flag.
 */
package de.garvirel.pleasure.test.checkboxlist;

interface MarkableItem<T> {
	public boolean isMarked();
	public void setMarked(boolean marked);
	public boolean addItemMarkListener(ItemMarkListener<T> listener);
	public boolean removeItemMarkListener(ItemMarkListener<T> listener);
	public T getValue();
}
