/*
 * setData rebuilds all entries from a collection, with the empty string always at the front; null
 * gives the empty entry alone.
 */
package de.garvirel.ui.model;

import java.util.Collection;

import javax.swing.DefaultComboBoxModel;

/**
 * A ComboBoxModel whose first entry is always an empty element.
 */
public class SpecialComboBoxModel<T> extends DefaultComboBoxModel {

	@SuppressWarnings("unchecked")
	@Override
	public T getSelectedItem() {
		try {
			return (T) super.getSelectedItem();
		} catch (ClassCastException exc) {
			return null;
		}
	}

	public SpecialComboBoxModel() {
		setData(null);
	}

	public SpecialComboBoxModel(Collection<T> c) {
		setData(c);
	}

	@SuppressWarnings("unchecked")
	public void setData(Collection<T> c) {
		// removeAllElements also clears the selection, so DefaultComboBoxModel selects the empty
		// string as the first element added.
		removeAllElements();
		addElement((T) "");
		if (c != null) {
			for (T element : c) {
				addElement(element);
			}
		}
	}
}
