/*
 * Swing list model holding a sorted copy of the element IDs of one ModelSet. setData swaps in a
 * set, copies and sorts its IDs, and subscribes to the set's changes; setComparators replaces both
 * sort orders and re-sorts. Person sets are sorted with the person comparator and every other set
 * with the customer comparator. Every change reaches the registered views as one contents-changed
 * event covering the whole list.
 */
package de.garvirel.pleasure.mainwindow.sets.sourceview;

import de.garvirel.event.ModelChangeEvent;
import de.garvirel.event.ModelChangeListener;
import de.garvirel.pleasure.backend.set.CustomerSetByNameComparator;
import de.garvirel.pleasure.backend.set.ModelSet;
import de.garvirel.pleasure.backend.set.PersonSet;
import de.garvirel.pleasure.backend.set.PersonSetByNameComparator;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

class ModelSetListModel implements ListModel {
	private final Collection<ListDataListener> listeners = new HashSet<ListDataListener>();
	/**
	 * Passes each change of the current set on to the views as a refresh of the whole list.
	 */
	private final ModelChangeListener setChangeListener = new ModelChangeListener() {
		public void modelChanged(ModelChangeEvent e) {
			fireListDataChanged();
		}
	};
	private ModelSet set;
	private List<Long> data = new LinkedList<Long>();
	/**
	 * These defaults sort by name until setComparators replaces them.
	 */
	private Comparator<Long> personSetComparator = new PersonSetByNameComparator();
	private Comparator<Long> customerSetComparator = new CustomerSetByNameComparator();

	public void setData(ModelSet newSet) {
		// Unsubscribing from the old set first means only the current set's changes trigger
		// events.
		if (set != null) {
			set.removeModelChangeListener(setChangeListener);
		}
		this.set = newSet;
		// The list is rebuilt rather than merged, so IDs from the previous set are dropped.
		data.clear();
		data.addAll(set.elements());
		if (set instanceof PersonSet) {
			Collections.sort(data, personSetComparator);
		} else {
			Collections.sort(data, customerSetComparator);
		}
		set.addModelChangeListener(setChangeListener);
		fireListDataChanged();
	}

	public void setComparators(Comparator<Long> customerComparator, Comparator<Long> personComparator) {
		customerSetComparator = customerComparator;
		personSetComparator = personComparator;
		// Re-sorts the existing copy in place without reading the set again.
		if (set instanceof PersonSet) {
			Collections.sort(data, personSetComparator);
		} else {
			Collections.sort(data, customerSetComparator);
		}
		fireListDataChanged();
	}


	public int getSize() {
		if (data == null) {
			return 0;
		}
		return data.size();
	}

	public Object getElementAt(int index) {
		if (data == null) {
			return null;
		} else {
			return data.get(index);
		}
	}

	public void addListDataListener(ListDataListener l) {
		// A listener added twice is stored once, so it receives each event only once.
		if (!listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public void removeListDataListener(ListDataListener l) {
		if (listeners.contains(l)) {
			listeners.remove(l);
		}
	}

	private void fireListDataChanged() {
		// One event for the whole list, so views repaint every row.
		ListDataEvent event = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, 0, getSize());
		for (ListDataListener listener : listeners) {
			listener.contentsChanged(event);
		}
	}
}
