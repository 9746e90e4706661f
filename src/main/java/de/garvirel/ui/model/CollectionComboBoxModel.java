/*
 * Combo box model over a collection that stores the chosen item itself, so the selection need not
 * be one of the listed elements.
 */
package de.garvirel.ui.model;

import java.util.Collection;

import javax.swing.ComboBoxModel;

public class CollectionComboBoxModel<T> extends CollectionListModel<T> implements ComboBoxModel {
	private T _selection = null;

	public CollectionComboBoxModel() {
	}

	public CollectionComboBoxModel(Collection<T> list) {
		super(list);
	}

	public void setSelectedItem(Object o) {
		_selection = (T) o;
		// This re-copies the collection and notifies listeners, so the combo box redraws its shown
		// selection.
		fireContentsChanged();
	}

	public T getSelectedItem() {
		return _selection;
	}
}
