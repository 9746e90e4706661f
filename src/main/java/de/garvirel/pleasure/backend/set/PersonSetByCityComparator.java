/*
 * Orders person IDs by the city of the customer each person belongs to, looking the person up in
 * the person cache and then its customer in the customer cache.
 */
package de.garvirel.pleasure.backend.set;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.cache.CustomerCache;
import de.garvirel.pleasure.backend.cache.PersonCache;
import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;
import de.garvirel.pleasure.backend.model.misc.MiniPersonModel;

import java.util.Comparator;

/**
 * Vergleicht Personen eines Sets auf Basis des Orts ihres Kunden
 */
public class PersonSetByCityComparator implements Comparator<Long> {

    private CustomerCache customerCache = ModelHelper.getCustomerCache();
    private PersonCache personCache = ModelHelper.getPersonCache();

    public int compare(Long o1, Long o2) {
        String s1 = "";
        String s2 = "";
        
        MiniPersonModel p1 = personCache.get(o1);
        MiniPersonModel p2 = personCache.get(o2);
        // A missing person, a missing customer or a null city each count as the empty string,
        // which sorts before any city, so comparing an unknown ID with one in "Berlin" gives a
        // negative result.
        if (p1 != null) {
            MiniCustomerModel m1 = customerCache.get(p1.getCustomerID());
            if ((m1 != null) && (m1.getCity() != null)) {
                s1 = m1.getCity();
            }
        }
        if (p2 != null) {
            MiniCustomerModel m2 = customerCache.get(p2.getCustomerID());
            if ((m2 != null) && (m2.getCity() != null)) {
                s2 = m2.getCity();
            }
        }
        // String.compareTo is case-sensitive and compares by character code, not by locale.
        return s1.compareTo(s2);
    }

}
