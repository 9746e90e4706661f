/*
 * A person set that sorts its ids with a shared comparator over cached person names. Person models
 * and other person sets are reduced to Long ids for the inherited add and remove methods.
 */
package de.garvirel.pleasure.backend.set.old;

import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.misc.MiniPersonModel;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

class PersonSetImpl extends AbstractModelSet implements PersonSet {
	private static PersonSetComparator comparator = new PersonSetComparator();

	PersonSetImpl() {
	}

	public void add(PersonSet m) {
		// Goes through add(Collection), so ids already present are skipped, but an event fires
		// even when nothing is new.
		add(m.elements());
	}

	public void add(MiniPersonModel person) {
		add(person.getID());
	}

	public void add(PersonModel person) {
		add(person.getID());
	}

	public void remove(PersonSet m) {
		Iterator<Long> i = m.iterator();
		while (i.hasNext()) {
			remove(i.next());
		}
		if (getType() == TYPE_SEARCH) {
			setType(TYPE_DEFAULT);
		}
		fireModelChanged();
	}

	public void intersect(PersonSet comparer) {
		// The ids go into a separate set so that the list is not changed while it is being
		// iterated.
		Collection<Long> toDelete = new HashSet<Long>();
		for (Long id : getData()) {
			if (!comparer.contains(id)) {
				toDelete.add(id);
			}
		}
		remove(toDelete);
	}

	public void addPersons(Collection<PersonModel> persons) {
		Collection<Long> ids = new HashSet<Long>();
		if (persons != null) {
			for (PersonModel person : persons) {
				ids.add(person.getID());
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
