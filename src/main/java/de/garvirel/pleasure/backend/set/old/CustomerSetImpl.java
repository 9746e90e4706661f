/*
 * A customer set that sorts its ids with a comparator over cached customer names. Customer models
 * and other customer sets are reduced to their Long ids before they reach the inherited add and
 * remove methods.
 */
package de.garvirel.pleasure.backend.set.old;

import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Die Implementation von CustomerSet
 */
class CustomerSetImpl extends AbstractModelSet implements CustomerSet {
	/**
	 * Static, so every instance shares one comparator and its cache reference.
	 */
	private static CustomerSetComparator comparator = new CustomerSetComparator();

	CustomerSetImpl() {
	}

	public void add(CustomerSet m) {
		add(m.elements());
	}

	public void add(CustomerModel customer) {
		add(customer.getID());
	}

	public void remove(CustomerSet m) {
		Iterator<Long> i = m.iterator();
		// Each single remove fires its own event, and one more fires below.
		while (i.hasNext()) {
			remove(i.next());
		}
		if (getType() == TYPE_SEARCH) {
			setType(TYPE_DEFAULT);
		}
		fireModelChanged();
	}

	public void intersect(CustomerSet comparer) {
		// Ids are collected first because removing from the list while iterating over it would
		// throw ConcurrentModificationException. For example, [1,2,3] against {2} collects {1,3}
		// and leaves [2].
		Collection<Long> toDelete = new HashSet<Long>();
		for (Long id : getData()) {
			if (!comparer.contains(id)) {
				toDelete.add(id);
			}
		}
		remove(toDelete);
	}

	public boolean contains(MiniCustomerModel mi) {
		return getData().contains(mi.getID());
	}

	public void addCustomers(Collection<CustomerModel> customers) {
		Collection<Long> ids = new HashSet<Long>();
		if (customers != null) {
			for (CustomerModel customer : customers) {
				ids.add(customer.getID());
			}
			add(ids);
		}
	}

	public void addMiniCustomers(Collection<MiniCustomerModel> customers) {
		Collection<Long> ids = new HashSet<Long>();
		if (customers != null) {
			for (MiniCustomerModel customer : customers) {
				ids.add(customer.getID());
			}
			add(ids);
		}
	}

	public void revert() {
		// nichts tun
	}

	public void sort() {
		Collections.sort(getData(), comparator);
	}

}
