package de.garvirel.ui.model;

import de.garvirel.collection.Filter;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * TableModel for lists which should be filtered. The filter is applied when the
 * data changes or when the filter is being set. Selection states are destroyed,
 * since only the filtered view is displayed.
 * 
 */
public abstract class FilterableListTableModel<T> extends ListTableModel<T> {

	private List<T> rawData = new LinkedList<T>();

	private Filter<T> filter = null;

	/**
	 * Sets the data of the specified collection. The collection must be
	 * iterable.
	 * 
	 * @param l
	 *            the Collection with data.
	 */
	public void setData(Collection<T> l) {
		// Copies any collection into a list so it can be filtered and sorted like a list.
		LinkedList<T> data = new LinkedList<T>();
		data.addAll(l);
		setData(data);
	}

	/**
	 * A null list is replaced with an empty one, so the filter loop never meets null.
	 */
	public void setData(List<T> l) {
		rawData = l;
		if (rawData == null)
			rawData = new LinkedList<T>();
		update();
	}

	public void setFilter(Filter<T> f) {
		filter = f;
		update();
	}

	/**
	 * Without a filter the raw list is passed on as is, so a parent comparator sorts the caller's
	 * own list in place; with a filter only a new list of valid elements is handed on.
	 */
	private void update() {
		if (filter == null) {
			super.setData(rawData);
		} else {
			List<T> filtered = new LinkedList<T>();
			for (T value : rawData) {
				if(filter.isValid(value))
					filtered.add(value);
			}
			super.setData(filtered);
		}
	}

}
