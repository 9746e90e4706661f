/*
 * Accepts open to-dos for an included recipient whose start or due date is today, as judged by
 * DateUtilities.isToday.
 */
package de.garvirel.pleasure.backend.model.todo.filter;

import de.garvirel.collection.Filter;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.UserToDoModel;
import de.garvirel.pleasure.backend.model.misc.ToDoState;
import de.garvirel.util.DateUtilities;

import java.util.Date;

public class ToDoTodayFilter implements Filter<UserToDoModel> {
	/**{@inheritDoc}*/
	@Override
	public boolean isValid(UserToDoModel m) {
		if (ModelHelper.getServices().getToDoService().isUserIncluded(m.getToUser()) && ! ToDoState.DONE.equals(m.getState())) {
		
			Date from = m.getFromDate();
			Date until = m.getUntilDate();
			
			// Unlike the current filter there is no overdue fallback, so an overdue task with
			// neither date today is not selected.
			if(from != null && DateUtilities.isToday(from)) return true;
			if(until != null && DateUtilities.isToday(until)) return true;
		}
		return false;
	}
	
	/**{@inheritDoc}*/
	@Override
	public String toString() {
		return "Heute";
	}	
}
