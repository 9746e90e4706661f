/*
 * Accepts open to-dos for an included recipient whose start or due date falls on the next weekday
 * after today, also counting any Saturday or Sunday in between. A calendar is advanced one day at
 * a time from tomorrow, and the private isOnDay helper matches each of those days against both
 * dates.
 */
package de.garvirel.pleasure.backend.model.todo.filter;

import de.garvirel.collection.Filter;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.UserToDoModel;
import de.garvirel.pleasure.backend.model.misc.ToDoState;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class ToDoNextFilter implements Filter<UserToDoModel> {
	/**{@inheritDoc}*/
	@Override
	public boolean isValid(UserToDoModel m) {
		if (ModelHelper.getServices().getToDoService().isUserIncluded(m.getToUser()) && ! ToDoState.DONE.equals(m.getState())) {
			Date from = m.getFromDate();
			Date until = m.getUntilDate();
			
			// Nun wird das nächste Datum ermittelt, an dem etwas zu tun ist.
			Calendar cal = new GregorianCalendar();
			// Starts at tomorrow in the default time zone, so a date of today itself is never
			// matched here.
			cal.add(GregorianCalendar.DAY_OF_MONTH,1);
			
			int dayOfWeek = cal.get(GregorianCalendar.DAY_OF_WEEK);
			// Example: run on a Friday, cal is Saturday and then Sunday, each checked inside the
			// loop, and the loop stops on Monday, which is checked after it; from Monday to
			// Thursday the loop body never runs.
			while(dayOfWeek == GregorianCalendar.SATURDAY || dayOfWeek == GregorianCalendar.SUNDAY) {
				if(isOnDay(cal,from) || isOnDay(cal,until)) return true;
				cal.add(GregorianCalendar.DAY_OF_MONTH,1);
				
				dayOfWeek = cal.get(GregorianCalendar.DAY_OF_WEEK);
			}
			//TODO: mainly checks saturday and sunday ... is this good or does it be to expensive?
			if(isOnDay(cal,from) || isOnDay(cal,until)) return true;
		}
		return false;
	}
	
	/**{@inheritDoc}*/
	@Override
	public String toString() {
		return "Als n\u00e4chstes";
	}
	
	/**
	 * A null date never matches; comparing DAY_OF_YEAR together with YEAR ignores the time of day
	 * and keeps the same day of different years apart.
	 */
	private boolean isOnDay(Calendar master, Date toCheck) {
		if(toCheck == null) return false;
		Calendar check = Calendar.getInstance();
		check.setTimeInMillis(toCheck.getTime());
		return check.get(Calendar.DAY_OF_YEAR) == master.get(Calendar.DAY_OF_YEAR) && check.get(Calendar.YEAR) == master.get(Calendar.YEAR);	
	}
}
