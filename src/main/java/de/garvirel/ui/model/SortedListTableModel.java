/*
 * Table model that copies the given collection into a Vector and sorts it by natural ordering.
 * Every cell of a row returns the row's whole element, and every column reports String as its
 * class.
 */
package de.garvirel.ui.model;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Sorted list table model - the list with the data is sorted using natural
 * ordering.
 */
public abstract class SortedListTableModel<T extends Comparable> extends AbstractTableModel {
	private List<T> data = new Vector<T>();

	public SortedListTableModel() {
	}

	public abstract int getColumnCount();

	public void setData(Collection<T> l) {
		if (l == null)
			data = new Vector<T>();
		else
			data = new Vector<T>(l);
		Collections.sort(data);
		fireTableDataChanged();
	}

	public T getValueAt(int row, int column) {
		return getObjectForIndex(row);
	}

	public Class getColumnClass(int columnIndex) {
		return String.class;
	}

	public int getRowCount() {
		return data.size();
	}

	public T getObjectForIndex(int index) {
		try {
			return data.get(index);
		} catch (ArrayIndexOutOfBoundsException exc) {
			return null;
		}
	}
}
