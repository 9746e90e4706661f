/*
 * List model showing a snapshot of a collection: setData stores the collection, and
 * fireContentsChanged copies it into a Vector that all reads use. Later changes to the collection
 * appear only after the next fireContentsChanged.
 */
package de.garvirel.ui.model;

import java.util.Collection;
import java.util.Vector;

import javax.swing.AbstractListModel;

/**
 * A ListModel for displaying a collection.
 * @param <T> the object of the collection 
 */
public class CollectionListModel<T> extends AbstractListModel {

	private Collection<T> _originalData;

	private Vector<T> _liveData = new Vector<T>();

	public CollectionListModel() {
	}

	public CollectionListModel(Collection<T> s) {
		setData(s);
	}

	public void setData(final Collection<T> s) {
		_originalData = s;
		fireContentsChanged();
	}

	public int getSize() {
		return _liveData.size();
	}
	public T getElementAt(int index) {
		// An index at or past the end yields null instead of throwing; a negative index still goes
		// to Vector.get.
		if (_liveData.size() > index)
			return _liveData.get(index);
		return null;
	}
	
	public void fireContentsChanged() {
		_liveData.clear();
		if (_originalData != null)
			_liveData.addAll(_originalData);
		fireContentsChanged(this, 0, getSize());
	}

	/**
	 * This empties only the snapshot; the stored collection stays, so the next fireContentsChanged
	 * shows it again.
	 */
	public void clear() {
		_liveData.clear();
		fireContentsChanged(this, 0, getSize());
	}

	public void destroy() {
		_liveData.clear();
		_originalData = null;
	}
    
    
}
