/*
 * Accepts open to-dos whose recipient the to-do service includes and that start today, are due
 * today or are overdue. It combines the today test of DateUtilities with the overdue flag of the
 * model.
 */
package de.garvirel.pleasure.backend.model.todo.filter;

import de.garvirel.collection.Filter;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.UserToDoModel;
import de.garvirel.pleasure.backend.model.misc.ToDoState;
import de.garvirel.util.DateUtilities;

import java.util.Date;

public class ToDoCurrentFilter implements Filter<UserToDoModel> {
	/**{@inheritDoc}*/
	@Override
	public boolean isValid(UserToDoModel m) {
		if (ModelHelper.getServices().getToDoService().isUserIncluded(m.getToUser()) && ! ToDoState.DONE.equals(m.getState())) {
		
			Date from = m.getFromDate();
			Date until = m.getUntilDate();
			
			// Either date alone is enough, and a null date is skipped before it reaches isToday;
			// the overdue check runs last, so it only catches to-dos with neither date today.
			if(from != null && DateUtilities.isToday(from)) return true;
			if(until != null && DateUtilities.isToday(until)) return true;
			if(m.isOverDue())return true;
		}
		return false;
	}
	
	/**{@inheritDoc}*/
	@Override
	public String toString() {
		return "Heute";
	}
}
