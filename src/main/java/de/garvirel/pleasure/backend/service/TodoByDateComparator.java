package de.garvirel.pleasure.backend.service;

import de.garvirel.pleasure.backend.model.customer.UserToDoModel;

import java.util.Comparator;

/**
 * Vergleicht zwei ToDos nach ihrem Startdatum.
 */
public class TodoByDateComparator implements Comparator<UserToDoModel> {

    /**
     * ToDos without a start date are sorted before ToDos with a start date; two ToDos without
     * a start date are considered equal.
     */
    public int compare(UserToDoModel o1, UserToDoModel o2) {
        if (o1.getFromDate() == null) {
            return o2.getFromDate() == null ? 0 : -1;
        } else if (o2.getFromDate() == null) {
            return 1;
        } else {
        	Long l1 = o1.getFromDate().getTime();
        	Long l2 = o2.getFromDate().getTime();
        	return l1.compareTo(l2);
        }
    }

}
