package de.garvirel.pleasure.application.error;

import java.util.Date;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import de.garvirel.util.DateUtilities;

/**
 * Eine Meldung im Protokoll eines Verarbeitungslaufs: Kunde, Text und Stufe (0 = OK, 1 = Info,
 * 2 = Warnung, 3 = Fehler).
 */
public class ProcessLogEvent {

	/**
	 * Severity must ascend. addMessage() takes the maximum, and the renderer tests >= WARNING and
	 * indexes its labels by level.
	 */
	static final int OK = 0;
	static final int INFO = 1;
	static final int WARNING = 2;
	static final int ERROR = 3;

	private Long customerID;
	private String message;
	private int level = OK;
	/**
	 * The time is taken when the event object is created.
	 */
	private Date date = new Date();

	public Long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(Long customerID) {
		this.customerID = customerID;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * Hängt eine weitere Zeile an die Meldung an; die Stufe wird auf die höchste gemeldete
	 * angehoben.
	 */
	public void addMessage(String text, int level) {
		// Example: message "A" at INFO, then addMessage("B", WARNING), gives "A\nB" at level 2.
		// The level never drops.
		message = (message == null) ? text : message + "\n" + text;
		this.level = Math.max(this.level, level);
	}

	/**
	 * Das Element "event" für die Protokoll-Ausgabe (xsl/errorlog.xsl).
	 */
	public Element toXML() {
		Element event = DocumentHelper.createElement("event");
		// Written as the number, e.g. "3" for an error.
		event.addAttribute("level", String.valueOf(level));
		event.addElement("date").setText(DateUtilities.format(date));
		// The customer element is omitted when there is no customer, but message is always
		// present, empty if null.
		if (customerID != null) {
			event.addElement("customer").setText(customerID.toString());
		}
		event.addElement("message").setText(message == null ? "" : message);
		return event;
	}
}
