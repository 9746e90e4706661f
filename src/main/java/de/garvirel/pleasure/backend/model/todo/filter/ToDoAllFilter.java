/*
 * Selects every to-do that is addressed to a user the to-do service includes and is not yet in
 * state DONE, with no date test; toString supplies the label "Alle" for this filter.
 */
package de.garvirel.pleasure.backend.model.todo.filter;

import de.garvirel.collection.Filter;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.UserToDoModel;
import de.garvirel.pleasure.backend.model.misc.ToDoState;

public class ToDoAllFilter implements Filter<UserToDoModel>{
	/**{@inheritDoc}*/
	@Override
	public boolean isValid(UserToDoModel m) {
		if (ModelHelper.getServices().getToDoService().isUserIncluded(m.getToUser()) && ! ToDoState.DONE.equals(m.getState())) 	return true;
		return false;
	}
	
	/**{@inheritDoc}*/
	@Override
	public String toString() {
		return "Alle";
	}
}
