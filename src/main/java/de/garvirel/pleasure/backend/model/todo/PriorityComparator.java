package de.garvirel.pleasure.backend.model.todo;

import de.garvirel.pleasure.backend.model.customer.UserToDoModel;
import de.garvirel.pleasure.backend.model.misc.Priority;

import java.util.Comparator;

/**
 * Orders to-dos by ascending priority code, so lower codes sort first; both priorities must be
 * non-null or compare throws.
 */
public class PriorityComparator implements Comparator<UserToDoModel>{
	/**{@inheritDoc}*/
	@Override
	public int compare(UserToDoModel o1, UserToDoModel o2) {
		Priority p1 = o1.getPriority();
		Priority p2 = o2.getPriority();
		
		//p1 should come first (lower value)
		if(p1.getCode() < p2.getCode())  return -1;
		//p2 should come first (lower value)
		if(p1.getCode() > p2.getCode())  return +1;
		//both are equal
		return 0;
	}
}
