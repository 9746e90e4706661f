/*
 * List model that reads the given list directly without copying and treats a null list as empty;
 * callers must call fireContentsChanged after changing the list themselves.
 */
package de.garvirel.ui.model;

import java.util.List;

import javax.swing.AbstractListModel;

/**
 * A ListModel for displaying a list.
 * @param <T> the object of the list 
 */
public class ListListModel<T> extends AbstractListModel {

	private List<T> data;

	public ListListModel() {
	}

	public ListListModel(List<T> s) {
		setData(s);
	}

	public List<T> getData() {
		return data;
	}

	public void setData(List<T> s) {
		data = s;
		fireContentsChanged();
	}

	public int getSize() {
		if(data==null) return 0;
		return data.size();
	}
	public T getElementAt(int index) {
		if(data==null) return null;
		// An out-of-range index throws from the list's get.
		return data.get(index);
	}
	
	public void fireContentsChanged() {
		fireContentsChanged(this, 0, getSize());
	}

	public void clear() {
		data = null;
		fireContentsChanged(this, 0, getSize());
	}

	/**
	 * Unlike clear, this drops the list without notifying listeners.
	 */
	public void destroy() {
		data = null;
	}
    
    
}
