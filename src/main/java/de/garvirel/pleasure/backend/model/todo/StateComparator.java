package de.garvirel.pleasure.backend.model.todo;

import de.garvirel.pleasure.backend.model.customer.UserToDoModel;
import de.garvirel.pleasure.backend.model.misc.ToDoState;

import java.util.Comparator;

/**
 * Orders to-dos by ascending state order value; a null state on either side makes compare throw.
 */
public class StateComparator implements Comparator<UserToDoModel>{
	/**{@inheritDoc}*/
	@Override
	public int compare(UserToDoModel o1, UserToDoModel o2) {
		ToDoState p1 = o1.getState();
		ToDoState p2 = o2.getState();
		
		//p1 should come first (lower value)
		if(p1.getOrder() < p2.getOrder())  return -1;
		//p2 should come first (lower value)
		if(p1.getOrder() > p2.getOrder())  return +1;
		//both are equal
		return 0;
	}
}
