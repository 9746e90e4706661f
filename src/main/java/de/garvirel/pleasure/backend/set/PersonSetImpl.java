/*
 * Keeps a set of person IDs on AbstractModelSet, turning person models, mini models and other
 * person sets into IDs for the inherited add and remove methods. Removing another set drops the
 * temporary flag and fires one change notice at the end. Sort orders the stored list by name
 * through a comparator shared by all instances.
 */
package de.garvirel.pleasure.backend.set;

import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.misc.MiniPersonModel;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Eine Set-Implementierung für Personen
 *
 */
public class PersonSetImpl extends AbstractModelSet implements PersonSet {

    private static PersonSetByNameComparator comparator = new PersonSetByNameComparator();

    public void add(PersonSet m) {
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
        // Nach einer Löschung ist das Set nicht mehr temporär.
        if (isTemporary())
            setTemporary(false);
        fireModelChanged();
    }


    public void intersect(PersonSet comparer) {
        Collection<Long> toDelete = new HashSet<Long>();
        // IDs to drop are collected first and removed in one call after the loop, so the list from
        // getData is not modified during iteration.
        for (Long id : getData()) {
            if (!comparer.contains(id))
                toDelete.add(id);
        }
        remove(toDelete);
    }

    public void addPersons(Collection<PersonModel> persons) {
        Collection<Long> ids = new HashSet<Long> ();
        // A null collection adds nothing, and duplicates collapse in the HashSet before the single
        // add call.
        if (persons != null) {
            for (PersonModel person : persons) {
                ids.add(person.getID());
            }
            add(ids);
        }
    }

    public void sort() {
        Collections.sort(getData(), comparator);
    }

}
