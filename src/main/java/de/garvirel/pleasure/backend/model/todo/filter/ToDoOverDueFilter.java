/*
 * Accepts open to-dos for an included recipient that the model reports as overdue, passing the
 * decision on to UserToDoModel.isOverDue.
 */
package de.garvirel.pleasure.backend.model.todo.filter;

import de.garvirel.collection.Filter;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.UserToDoModel;
import de.garvirel.pleasure.backend.model.misc.ToDoState;

public class ToDoOverDueFilter implements Filter<UserToDoModel> {
	/**
	 * Label returned by toString, written with Unicode escapes so the umlauts do not depend on the
	 * source file encoding.
	 */
	private String title = "\u00dcberf\u00e4llig";
	
	/**{@inheritDoc}*/
	@Override
	public boolean isValid(UserToDoModel m) {
		if (ModelHelper.getServices().getToDoService().isUserIncluded(m.getToUser()) && ! ToDoState.DONE.equals(m.getState())) {
			return m.isOverDue();
		}
		return false;
	}
	
	/**{@inheritDoc}*/
	@Override
	public String toString() {
		return title;
	}
}
