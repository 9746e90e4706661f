package de.garvirel.pleasure.backend.model.customer.impl;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.customer.ToDoModel;
import de.garvirel.pleasure.backend.model.misc.Priority;
import de.garvirel.pleasure.backend.model.misc.ToDoState;
import de.garvirel.util.DateUtilities;

import java.util.Date;

/**
 * <p>Description: Gemeinsame Todos für alle Benutzer </p>
 */

public class ToDoModelImpl extends AbstractCustSubModel implements
		ToDoModel, Comparable<ToDoModelImpl> {

	/**
	 * state must stay non-null, because needsToBeRemindedNow and isOverDue call equals on it.
	 */
	private ToDoState state = ToDoState.UNREAD;
	private Priority priority = Priority.NORMAL;
	private String subject = null;
	private Date fromDate = null;
	private Date untilDate = null;
	private String body = null;
	private String fromUser = null;
	private String toUser = null;
	private boolean showReminder = false;
	private PersonModel person = null;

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
	 * Returns true only when all of these hold: the to-do is for the logged-in recipient, it is
	 * not DONE, the reminder is on and at least one date is set, and now is strictly past fromDate
	 * or untilDate. toUser must be non-null. Example: fromDate 9:00 and now 9:01 gives true, but
	 * now exactly 9:00 gives false.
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
	 * @see de.garvirel.pleasure.backend.model.customer.ToDoModel#isOverDue()
	 */
	public boolean isOverDue() {
		if (this.state.equals(ToDoState.DONE))
			return false;
		// Only fromDate is checked here; untilDate plays no part in being overdue.
		if (this.fromDate != null && DateUtilities.isPast(this.fromDate))
			return true;
		return false;
	}

	/**
	 * With a person this yields <html><b>P</b><br>von <b>U</b></html>, and without one just
	 * <html>von <b>U</b></html>. P is the person's composite name and U is the sender login.
	 */
	public String getSubInfoHTML() {
		// <html>
		String sub = "<html>";
		String personName = this.getPersonName();
		if (personName != null) {
			// ** <b>%person name|0%</b>
			sub += "<b>" + personName + "</b>";
			// ** <br>
			sub += "<br>";
		}
		// * von <b>%user name%</b>
		sub += "von <b>" + this.getFromUser() + "</b>";
		// </html>
		sub += "</html>";
		return sub;
	}

	public PersonModel getPerson() {
		return this.person;
	}

	public void setPerson(PersonModel value) {
		this.person = value;
	}

	/**
	 * A non-null subject and a non-null body each go on their own line with a trailing newline; if
	 * both are null the result is an empty string.
	 */
	public String getClipboardString() {
		StringBuffer sb = new StringBuffer();

		if (this.subject != null)
			sb.append(this.subject).append("\n");

		if (this.body != null)
			sb.append(this.body).append("\n");

		return sb.toString();
	}

	// MISC
	protected String getPersonName() {
		if (this.getPerson() == null)
			return null;
		return this.getPerson().getCompositeName();
	}

	/**
	 * Without a customer, nothing is added and no change is fired.
	 */
	public void afterInsert() {
		if (this.getCustomer() != null) {
			this.getCustomer().getTodos().add(this);
			this.getCustomer().fireModelChanged();
		}
	}

	public void afterDelete() {
		if (this.getCustomer() != null) {
			this.getCustomer().getTodos().remove(this);
			this.getCustomer().fireModelChanged();
		}
	}

	/**
	 * If both are undated, they are ordered by priority. If only this one is undated, it returns 1
	 * and sorts after the dated one. If both are dated, the Long comparison is negated, so
	 * fromDate 20 ms against 10 ms gives -1 and the later date sorts first.
	 */
	public int compareTo(ToDoModelImpl other) {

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
