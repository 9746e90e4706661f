package de.garvirel.pleasure.backend.service;

import de.garvirel.pleasure.backend.model.customer.UserToDoModel;

import java.util.Comparator;

/**
 * Vergleicht zwei ToDos nach ihrem Startdatum.
 */
public class TodoByDateComparator implements Comparator<UserToDoModel> {

    /**
     * A null o1 date returns 0 and a null o2 date returns 1. This is not symmetric, so sorts that
     * contain null dates can give an inconsistent order.
     */
    public int compare(UserToDoModel o1, UserToDoModel o2) {
        if (o1.getFromDate() == null) {
            return 0;
        } else if (o2.getFromDate() == null) {
            return 1;
        } else {
        	Long l1 = o1.getFromDate().getTime();
        	Long l2 = o2.getFromDate().getTime();
        	return l1.compareTo(l2);
        }
    }

}
