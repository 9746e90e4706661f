/*
 * Orders person IDs by the customer ID stored on each cached person, so persons of the same
 * customer end up next to each other.
 */
package de.garvirel.pleasure.backend.set;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.cache.PersonCache;
import de.garvirel.pleasure.backend.model.misc.MiniPersonModel;

import java.util.Comparator;

/**
 * Vergleicht Personen eines Sets auf Basis der IDs ihrer Kunden
 */
public class PersonSetByIDComparator implements Comparator<Long> {

    private PersonCache cache = ModelHelper.getPersonCache();


    public int compare(Long o1, Long o2) {
        MiniPersonModel m1 = cache.get(o1);
        MiniPersonModel m2 = cache.get(o2);
        Long s1;
        // A person not in the cache counts as customer 0, so it sorts before a person of customer
        // 7.
        if (m1 != null) {
            s1 = m1.getCustomerID();
        } else {
            s1 = new Long(0);
        }
        Long s2;
        if (m2 != null) {
            s2 = m2.getCustomerID();
        } else {
            s2 = new Long(0);
        }
        return s1.compareTo(s2);
    }

}
