/*
 * Table model base that keeps rows in a list and leaves the columns to subclasses. setData takes
 * the caller's list as given, sorts that list in place with the optional comparator, and notifies
 * listeners.
 */
package de.garvirel.ui.model;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * TableModel for simple lists.
 */
public abstract class ListTableModel<T> extends AbstractTableModel {
	
	protected List<T> data = new LinkedList<T>();
	
	protected Comparator<T> comparator = null;
	
	/**
	 * A new comparator takes effect only at the next setData; the current rows are not re-sorted.
	 */
	public void setComparator(Comparator<T> c) {
		comparator = c;
	}
	
	public Comparator<T> getComparator() {
		return comparator;
	}
	
	/**
	 * Sets the data of this model.
	 */
	public void setData(List<T> l) {
		data = l;
		if(data==null) data = new LinkedList<T>();
		if(comparator!=null) Collections.sort(data, comparator);
		fireTableDataChanged();
	}
	
	public List<T> getData() {
		return data;
	}

	public int getRowCount() {
		return data.size();
	}
	
	public T getValue(int rowIndex) {
		return data.get(rowIndex);
	}
}
