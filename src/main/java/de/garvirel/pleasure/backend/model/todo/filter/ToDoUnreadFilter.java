/*
 * Accepts to-dos in state UNREAD whose recipient the to-do service includes, following the same
 * recipient-then-state check order as the other to-do filters.
 */
package de.garvirel.pleasure.backend.model.todo.filter;

import de.garvirel.collection.Filter;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.UserToDoModel;
import de.garvirel.pleasure.backend.model.misc.ToDoState;

public class ToDoUnreadFilter implements Filter<UserToDoModel>{
	/**{@inheritDoc}*/
	@Override
	public boolean isValid(UserToDoModel m) {
		if (ModelHelper.getServices().getToDoService().isUserIncluded(m.getToUser()) && ! ToDoState.DONE.equals(m.getState())) {
			// For an included recipient, any state other than UNREAD gives false.
			return ToDoState.UNREAD.equals(m.getState());
		}
		return false;
	}
	
	/**{@inheritDoc}*/
	@Override
	public String toString() {
		return "Ungelesen";
	}
}
