/*
 * Orders person IDs by the postal code of each person's customer, resolved through the person
 * cache and then the customer cache.
 */
package de.garvirel.pleasure.backend.set;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.cache.CustomerCache;
import de.garvirel.pleasure.backend.cache.PersonCache;
import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;
import de.garvirel.pleasure.backend.model.misc.MiniPersonModel;

import java.util.Comparator;

/**
 * Vergleicht Personen eines Sets auf Basis der Postleitzahl ihres Kunden
 */
public class PersonSetByZipComparator implements Comparator<Long> {

    private CustomerCache customerCache = ModelHelper.getCustomerCache();
    private PersonCache personCache = ModelHelper.getPersonCache();

    public int compare(Long o1, Long o2) {
        String s1 = "";
        String s2 = "";
        
        MiniPersonModel p1 = personCache.get(o1);
        MiniPersonModel p2 = personCache.get(o2);
        // A missing person, customer or zip becomes the empty string and sorts before every real
        // code.
        if (p1 != null) {
            MiniCustomerModel m1 = customerCache.get(p1.getCustomerID());
            if ((m1 != null) && (m1.getZip() != null)) {
                s1 = m1.getZip();
            }
        }
        if (p2 != null) {
            MiniCustomerModel m2 = customerCache.get(p2.getCustomerID());
            if ((m2 != null) && (m2.getZip() != null)) {
                s2 = m2.getZip();
            }
        }
        // Codes compare as text, character by character, so "10115" sorts before "80331", and a
        // code that is a prefix of a longer one comes first.
        return s1.compareTo(s2);
    }

}
