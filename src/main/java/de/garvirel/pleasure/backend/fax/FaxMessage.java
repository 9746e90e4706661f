/*
 * Mutable holder for one outgoing fax: the document file, the destination fax number, the subject
 * and the sender's email. The email-based transmitter reads all four when sending, and nothing
 * here checks them for null.
 */
package de.garvirel.pleasure.backend.fax;

import java.io.File;

public class FaxMessage {
	
	public String getSubject() {
		return subject;
	}
	
	public void setSubject(String subject) {
		this.subject = subject;
	}
	
	public File getDocument() {
		return document;
	}
	
	public void setDocument(File document) {
		this.document = document;
	}
	
	public String getFaxNumber() {
		return faxNumber;
	}
	
	public void setFaxNumber(String faxNumber) {
		this.faxNumber = faxNumber;
	}

	public String getSenderEmail() {
		return senderEmail;
	}

	public void setSenderEmail(String senderEmail) {
		this.senderEmail = senderEmail;
	}

	private File document;
	private String faxNumber;
	private String subject;
	private String senderEmail;
}
