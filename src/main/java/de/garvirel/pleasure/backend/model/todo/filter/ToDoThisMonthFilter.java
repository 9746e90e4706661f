/*
 * Accepts open to-dos for an included recipient whose start or due date lies in the current month,
 * as judged by DateUtilities.isThisMonth.
 */
package de.garvirel.pleasure.backend.model.todo.filter;

import de.garvirel.collection.Filter;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.UserToDoModel;
import de.garvirel.pleasure.backend.model.misc.ToDoState;
import de.garvirel.util.DateUtilities;

import java.util.Date;

public class ToDoThisMonthFilter implements Filter<UserToDoModel> {
	/**{@inheritDoc}*/
	@Override
	public boolean isValid(UserToDoModel m) {
		if (ModelHelper.getServices().getToDoService().isUserIncluded(m.getToUser()) && ! ToDoState.DONE.equals(m.getState())) {
		
			Date from = m.getFromDate();
			Date until = m.getUntilDate();
			
			// Only the two endpoints are tested, so a to-do running from last month to next month
			// is not selected; a null date is skipped before the utility call.
			if(from != null && DateUtilities.isThisMonth(from)) return true;
			if(until != null && DateUtilities.isThisMonth(until)) return true;
		}
		return false;
	}
	
	/**{@inheritDoc}*/
	@Override
	public String toString() {
		return "Diesen Monat";
	}
}
