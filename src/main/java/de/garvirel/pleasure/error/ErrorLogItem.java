package de.garvirel.pleasure.error;

import java.util.Date;

/**
 * One entry of the error log: the message and the time it was logged.
 */
public class ErrorLogItem {
	private String message;
	private Date date;

	public ErrorLogItem(String message) {
		this.message = message;
		// The time the item was created, which is when the message was logged.
		this.date = new Date();
	}

	public Date getDate() {
		return date;
	}

	public String getMessage() {
		return message;
	}
}
