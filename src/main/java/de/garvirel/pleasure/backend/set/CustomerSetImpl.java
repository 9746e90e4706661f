/*
 * Keeps a set of customer IDs on top of AbstractModelSet, turning customer models, mini models or
 * whole other sets into ID collections that pass through the inherited add and remove methods.
 * Removing another set also clears the temporary flag and fires one change notice after the loop.
 * Sort orders the stored ID list with a single shared name comparator.
 */
package de.garvirel.pleasure.backend.set;

import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Eine Set-Implementierung für Kunden
 *
 */
public class CustomerSetImpl extends AbstractModelSet implements CustomerSet {

    /**
     * Static, so every instance sorts through the same comparator object.
     */
    private static CustomerSetByNameComparator comparator = new CustomerSetByNameComparator();

    public void add(CustomerSet m) {
        add(m.elements());
    }
    
    public void add(CustomerModel customer) {
        add(customer.getID());
    }
    
    public void remove(CustomerSet m) {
        Iterator<Long> i = m.iterator();
        while (i.hasNext()) {
            remove(i.next());
        }
        // Nach einer Löschung ist das Set nicht mehr temporär.
        if (isTemporary())
            setTemporary(false);
        fireModelChanged();
    }

    public void intersect(CustomerSet comparer) {
        // IDs to drop are gathered first and removed in one call after the loop, so the list from
        // getData is not changed while it is being iterated.
        Collection<Long> toDelete = new HashSet<Long>();
        for (Long id : getData()) {
            if (!comparer.contains(id))
                toDelete.add(id);
        }
        remove(toDelete);
    }


    public boolean contains(MiniCustomerModel mi) {
        return getData().contains(mi.getID());
    }
    
    public void addCustomers(Collection<CustomerModel> customers) {
        Collection<Long> ids = new HashSet<Long> ();
        // A null collection is ignored without calling add, and duplicate IDs collapse in the
        // HashSet before the single add call.
        if (customers != null) {
            for (CustomerModel customer : customers) {
                ids.add(customer.getID());
            }
            add(ids);
        }
    }

    public void addMiniCustomers(Collection<MiniCustomerModel> customers) {
        Collection<Long> ids = new HashSet<Long> ();
        if (customers != null) {
            for (MiniCustomerModel customer : customers) {
                ids.add(customer.getID());
            }
            add(ids);
        }
    }

    public void sort() {
        Collections.sort(getData(), comparator);
    }
    
}
