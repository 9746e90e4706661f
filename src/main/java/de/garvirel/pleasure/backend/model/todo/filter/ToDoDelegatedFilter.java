/*
 * Accepts open to-dos whose recipient is not among the users the to-do service includes but whose
 * sender is, so it selects tasks an included user has handed to someone else.
 */
package de.garvirel.pleasure.backend.model.todo.filter;

import de.garvirel.collection.Filter;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.UserToDoModel;
import de.garvirel.pleasure.backend.model.misc.ToDoState;

public class ToDoDelegatedFilter implements Filter<UserToDoModel>{
	/**{@inheritDoc}*/
	@Override
	public boolean isValid(UserToDoModel m) {
		// Both users go through the same isUserIncluded check, so a to-do sent from one included
		// user to another is rejected.
		if (ModelHelper.getServices().getToDoService().isUserIncluded(m.getToUser()) == false && 
			ModelHelper.getServices().getToDoService().isUserIncluded(m.getFromUser()) &&
			! ToDoState.DONE.equals(m.getState())) {
			return true;
		}
		return false;
	}
	
	/**{@inheritDoc}*/
	@Override
	public String toString() {
		return "Delegiert";
	}
}
