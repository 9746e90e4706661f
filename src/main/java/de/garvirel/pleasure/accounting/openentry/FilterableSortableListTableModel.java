/*
 * Swing table model that keeps a raw list and a filtered, optionally sorted view that all row
 * access uses. Subclasses supply the columns and getValueAt. Changing the data or the filter
 * rebuilds the view, reapplies the last sort and fires a table change. Sorting compares the values
 * that getValueAt returns for the chosen column.
 */
package de.garvirel.pleasure.accounting.openentry;

import de.garvirel.collection.Filter;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public abstract class FilterableSortableListTableModel<T> extends AbstractTableModel {

	// der Spaltenindex
	private int columnIndex = -1;
	
	// absteigende oder aufsteigende
	private boolean reverse = false;
	
	// gefilterte Liste
	private List<T> filteredData = new LinkedList<T>();
	
	// rohe Daten
	private List<T> rawData      = new LinkedList<T>();
	
	// der Filter
	private Filter<T> filter     = null;
	
	public void setRawData(Collection<T> l) {
		// The collection is copied into a new list, unlike the List overload, which keeps the
		// given list as is.
		LinkedList<T> data = new LinkedList<T>();
		data.addAll(l);
		setRawData(data);
	}
	
	public void setRawData(List<T> l) {
		this.rawData = l;
		// A null list is replaced by an empty one, so rows drop to zero.
		if (rawData == null) {
			rawData = new LinkedList<T>();
		}
		updateFilteredData();
	}
	
	public void setFilter(Filter<T> f) {
		this.filter = f;
		updateFilteredData();
	}
	
	public List<T> getFilteredData() {
		return filteredData;
	}
	
	public int getRowCount() {
		return filteredData.size();
	}
	
	public T getValue(int rowIndex) {
		// An index at or beyond the row count yields null instead of an exception.
		if (filteredData.size() > rowIndex) {
			return filteredData.get(rowIndex);
		}
		return null;
	}
	
	public void sortByColumn(int columnIndex) {
		// Choosing the same column again toggles the direction; a new column always starts
		// ascending. For example, clicking column 2 twice gives a descending sort.
		if (this.columnIndex == columnIndex) {
			reverse = !reverse;
		} else {
			reverse = false;
		}
		this.columnIndex = columnIndex;
		performSort();
	}
	
	private void updateFilteredData() {
		
		filteredData = new LinkedList<T>();
		
		if (filter == null) {
			filteredData.addAll(rawData);
		} else {
			for(T value : rawData) {
				if (filter.isValid(value)) {
					filteredData.add(value);
				}
			}
		}
		
		// Keeps the user's sort after a filter or data change.
		if (columnIndex > -1) {
			
			performSort();
			
		}
		
		fireTableDataChanged();
		
	}
	
	private void performSort() {
		
		Comparator<T> comparator = getComparatorforColumn(columnIndex);
		Collections.sort(filteredData, comparator);
		
		if (reverse) {
			// Descending order is an ascending sort followed by a reversal of the whole list.
			Collections.reverse(filteredData);
		}
		
		fireTableDataChanged();
		
	}
	
	private Comparator<T> getComparatorforColumn(final int columnIndex) {
		
		Comparator<T> comparator = new Comparator<T>() {
			
			public int compare(T o1, T o2) {
				// Each element is mapped to its current row by indexOf, then getValueAt reads the
				// column for that row; equal elements map to the first matching row.
				int i1 = filteredData.indexOf(o1);
				int i2 = filteredData.indexOf(o2);
				Object value1 = getValueAt(i1, columnIndex);
				Object value2 = getValueAt(i2, columnIndex);
				
				// Nulls sort first. Two nulls count as equal.
				if (value1 == null) {
					return value2 == null ? 0 : -1;
				}
				if (value2 == null) {
					return 1;
				}
				
				// If either value is not Comparable, the pair counts as equal. Otherwise both
				// values must be comparable with each other.
				if (value1 instanceof Comparable && value2 instanceof Comparable) {
					
					@SuppressWarnings("unchecked")
					Comparable c1 = (Comparable) value1;
					@SuppressWarnings("unchecked")
					Comparable c2 = (Comparable) value2;
					
					return c1.compareTo(c2);
				}
				
				return 0;
			}
			
		};
		
		return comparator;
	}
	
}
