/*
 * Describes a message sent from one user to another, with a date, a subject, a body and a read
 * flag. The flag is written through setIsRead and read through isRead.
 */
package de.garvirel.pleasure.backend.model.global;

import de.garvirel.pleasure.backend.model.DefaultModel;

import java.util.Date;

public interface MessageModel extends DefaultModel {

	public void setDate(Date date);

	public void setFromUser(UserModel fromUser);

	public void setToUser(UserModel toUser);

	public void setSubject(String subject);

	public void setBody(String body);

	public void setIsRead(boolean isRead);

	public String getSubject();

	public String getBody();

	public Date getDate();

	public UserModel getFromUser();

	public UserModel getToUser();

	public boolean isRead();

}
