package de.garvirel.pleasure.backend.model.customer.impl;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.AbstractDefaultModel;
import de.garvirel.pleasure.backend.model.customer.UserToDoModel;
import de.garvirel.pleasure.backend.model.misc.Priority;
import de.garvirel.pleasure.backend.model.misc.ToDoState;
import de.garvirel.util.DateUtilities;

import java.util.Date;

/**
 * Todos für einzelne Benutzer
 */
public class UserToDoModelImpl extends AbstractDefaultModel implements
		UserToDoModel, Comparable<UserToDoModelImpl> {
	private ToDoState state = ToDoState.UNREAD;
	private Priority priority = Priority.NORMAL;
	private String subject = null;
	private Date fromDate = null;
	private Date untilDate = null;
	private String body = null;
	private String fromUser = null;
	private String toUser = null;
	private boolean showReminder = false;
	/**
	 * Both ids may stay null; nothing in this class checks that they refer to existing records.
	 */
	private Long customerID = null;
	private Long personID = null;

	public String getFromUser() {
		return this.fromUser;
	}

	public void setFromUser(String value) {
		this.fromUser = value;
	}

	public String getToUser() {
		return this.toUser;
	}

	public void setToUser(String value) {
		this.toUser = value;
	}

	public ToDoState getState() {
		return this.state;
	}

	public void setState(ToDoState value) {
		this.state = value;
		// Turning the reminder off on DONE matches the early DONE return in needsToBeRemindedNow.
		if (ToDoState.DONE.equals(value))
			this.setShowReminder(false);
	}

	public Priority getPriority() {
		return this.priority;
	}

	public void setPriority(Priority value) {
		this.priority = value;
	}

	public String getSubject() {
		return this.subject;
	}

	public void setSubject(String value) {
		this.subject = value;
	}

	/**
	 * Wann es aktuell werden soll (Hinweis beginnt?)
	 */
	public Date getFromDate() {
		return this.fromDate;
	}

	public void setFromDate(Date value) {
		this.fromDate = value;
	}

	/**
	 * Wann soll es ich zeigen (::= bis wann gilt es?)
	 */
	public Date getUntilDate() {
		return this.untilDate;
	}

	public void setUntilDate(Date value) {
		this.untilDate = value;
	}

	public String getBody() {
		return this.body;
	}

	public void setBody(String value) {
		this.body = value;
	}

	public boolean getShowReminder() {
		return this.showReminder;
	}

	public void setShowReminder(boolean value) {
		this.showReminder = value;
	}

	/**
	 * With showReminder true but both dates null, this returns false. A date equal to now does not
	 * yet trigger, because the comparison is strict.
	 */
	public boolean needsToBeRemindedNow() {
		// nur fuer den aktuellen Benutzer
		if (!this.toUser.equals(Application.getUser().getLoginName()))
			return false;
		// done wird nie angezeigt
		if (this.state.equals(ToDoState.DONE))
			return false;
		// Reminder notwendig?
		if (!showReminder || (fromDate == null && untilDate == null))
			return false;
		Date now = new Date();
		if (fromDate != null && now.getTime() > fromDate.getTime())
			return true;
		if (untilDate != null && now.getTime() > untilDate.getTime())
			return true;
		return false;
	}

	/**
	 * Being overdue depends on fromDate alone, so a null fromDate never makes a to-do overdue.
	 */
	public boolean isOverDue() {
		if (this.state.equals(ToDoState.DONE))
			return false;
		if (this.fromDate != null && DateUtilities.isPast(this.fromDate))
			return true;
		return false;
	}

	public Long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(Long value) {
		this.customerID = value;
	}

	public Long getPersonID() {
		return personID;
	}

	public void setPersonID(Long value) {
		this.personID = value;
	}

	/**
	 * Subject and body each end in a newline, so a to-do with only a body yields just that body
	 * plus one newline.
	 */
	public String getClipboardString() {
		StringBuffer sb = new StringBuffer();
		if (this.subject != null)
			sb.append(this.subject).append("\n");

		if (this.body != null)
			sb.append(this.body).append("\n");

		return sb.toString();
	}

	/**
	 * Two undated items are compared by Priority's own compareTo. A dated item against an undated
	 * one returns -1, so dated items come first.
	 */
	public int compareTo(UserToDoModelImpl other) {

		if (this.getFromDate() == null && other.getFromDate() == null)
			return this.getPriority().compareTo(other.getPriority());

		// und wenn nur einer null ist -> dessen Prio wird groesser
		if (this.getFromDate() == null && other.getFromDate() != null)
			return 1;

		if (this.getFromDate() != null && other.getFromDate() == null)
			return -1;

		Long l1 = this.getFromDate().getTime();
		Long l2 = other.getFromDate().getTime();

		return -l1.compareTo(l2);
	}
}
