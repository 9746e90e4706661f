/*
 * Accepts only to-dos in state DONE whose recipient the to-do service includes, keeping exactly
 * the finished entries that the open-state filters leave out.
 */
package de.garvirel.pleasure.backend.model.todo.filter;

import de.garvirel.collection.Filter;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.UserToDoModel;
import de.garvirel.pleasure.backend.model.misc.ToDoState;

public class ToDoDoneFilter implements Filter<UserToDoModel> {
	/**{@inheritDoc}*/
	@Override
	public boolean isValid(UserToDoModel m) {
		// The recipient is checked first; for any other recipient the result is false whatever the
		// state.
		if (ModelHelper.getServices().getToDoService().isUserIncluded(m.getToUser())) {
			return ToDoState.DONE.equals(m.getState());
		}
		return false;
	}
	
	/**{@inheritDoc}*/
	@Override
	public String toString() {
		return "Erledigt";
	}
}
