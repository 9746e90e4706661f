/*
 * Holds one internal message with its send date, sending and receiving user, subject, body and a
 * read flag, all as plain fields with accessors. toString returns the subject, so lists of
 * messages show it.
 */
package de.garvirel.pleasure.backend.model.global.impl;

import de.garvirel.pleasure.backend.model.AbstractDefaultModel;
import de.garvirel.pleasure.backend.model.global.MessageModel;
import de.garvirel.pleasure.backend.model.global.UserModel;

import java.util.Date;

/**
 * Interne Nachricht von einem Benutzer an einen anderen.
 */
public class MessageModelImpl extends AbstractDefaultModel implements MessageModel {

	/**
	 * Starts null and stays null until setDate is called, since no date is taken at construction.
	 */
	private Date date = null;
	private UserModel fromUser = null;
	private UserModel toUser = null;
	private String subject = null;
	private String body = null;
	/**
	 * A new message starts unread. isRead() and getIsRead() both return this field.
	 */
	private boolean isRead = false;

	@Override
	public String toString() {
		return subject;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public UserModel getFromUser() {
		return fromUser;
	}

	public void setFromUser(UserModel fromUser) {
		this.fromUser = fromUser;
	}

	public UserModel getToUser() {
		return toUser;
	}

	public void setToUser(UserModel toUser) {
		this.toUser = toUser;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public boolean isRead() {
		return isRead;
	}

	public boolean getIsRead() {
		return isRead;
	}

	public void setIsRead(boolean isRead) {
		this.isRead = isRead;
	}
}
