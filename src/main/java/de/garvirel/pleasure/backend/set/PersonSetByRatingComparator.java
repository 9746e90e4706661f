/*
 * Orders person IDs by the view score of each person's customer, found through the person cache
 * and then the customer cache, with the highest score first.
 */
package de.garvirel.pleasure.backend.set;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.cache.CustomerCache;
import de.garvirel.pleasure.backend.cache.PersonCache;
import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;
import de.garvirel.pleasure.backend.model.misc.MiniPersonModel;

import java.util.Comparator;

/**
 * Vergleicht Personen eines Sets auf Basis der Bewertung ihres Kunden
 */
public class PersonSetByRatingComparator implements Comparator<Long> {

    private CustomerCache customerCache = ModelHelper.getCustomerCache();
    private PersonCache personCache = ModelHelper.getPersonCache();

    public int compare(Long o1, Long o2) {
        Long s1 = 0L;
        Long s2 = 0L;
        
        MiniPersonModel p1 = personCache.get(o1);
        MiniPersonModel p2 = personCache.get(o2);
        // A missing person, a missing customer or a null score counts as 0, so such persons land
        // after any positive score.
        if (p1 != null) {
            MiniCustomerModel m1 = customerCache.get(p1.getCustomerID());
            if ((m1 != null) && (m1.getViewScore() != null)) {
                s1 = m1.getViewScore();
            }
        }
        if (p2 != null) {
            MiniCustomerModel m2 = customerCache.get(p2.getCustomerID());
            if ((m2 != null) && (m2.getViewScore() != null)) {
                s2 = m2.getViewScore();
            }
        }
        // Absteigend nach Bewertung sortieren
        return -s1.compareTo(s2);
    }

}
