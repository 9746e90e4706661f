package de.garvirel.pleasure.assistent.serialmail;

import de.garvirel.pleasure.backend.model.global.StyleModel;

import java.io.File;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;

/**
 * Snapshot of one serial-mail setup, filled from the form through interfaceToModel.
 */
public class SerialMailModel {

	// MODE: Wie die Briefanrede ermittelt wird
	public final static int SALUTATION_FORMAL = 0;

	public final static int SALUTATION_PERSONAL = 1;

	public final static int SALUTATION_FIXED = 2;

	/**
	 * Formal salutation is the default until setMode is called.
	 */
	private int mode = SALUTATION_FORMAL;

	private String subject = null;

	private String salutation = null;

	private String bodyTemplate = null;

	private String fromAddress;

	private Date date;

	/**
	 * A HashSet, so adding the same File twice stores it once. Order is not kept.
	 */
	private Collection<File> attachments = new HashSet<File>();

	private StyleModel style;

	private String signatureSVG;

	private String signatureText;

	private String userName;

	/**
	 * Liefert den Anrede-Modus
	 * 
	 * @return the mode
	 */
	public int getMode() {
		return this.mode;
	}

	/**
	 * Setzt den Anrede-Modus
	 * 
	 * @param mode
	 *            the mode to set
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * @return the userName
	 */
	public String getUserName() {
		return this.userName;
	}

	/**
	 * @param userName
	 *            the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * @return the style
	 */
	public StyleModel getStyle() {
		return this.style;
	}

	/**
	 * @param style
	 *            the style to set
	 */
	public void setStyle(StyleModel style) {
		this.style = style;
	}

	/**
	 * @return the signatureSVG
	 */
	public String getSignatureSVG() {
		return this.signatureSVG;
	}

	/**
	 * @param signatureSVG
	 *            the signatureSVG to set
	 */
	public void setSignatureSVG(String signatureSVG) {
		this.signatureSVG = signatureSVG;
	}

	/**
	 * @return the signatureText
	 */
	public String getSignatureText() {
		return this.signatureText;
	}

	/**
	 * @param signatureText
	 *            the signatureText to set
	 */
	public void setSignatureText(String signatureText) {
		this.signatureText = signatureText;
	}

	public Date getDate() {
		return this.date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setFromAddress(String fromAddress) {
		this.fromAddress = fromAddress;

	}

	public String getFromAddress() {
		return this.fromAddress;
	}

	/**
	 * Returns the live set, not a copy, so callers can change it.
	 */
	public Collection<File> getAttachments() {
		return this.attachments;
	}

	/**
	 * Merges into the existing files and never replaces them. A null argument throws.
	 */
	public void addAttachments(Collection<File> files) {
		this.attachments.addAll(files);
	}

	public String getBodyTemplate() {
		return this.bodyTemplate;
	}

	public void setBodyTemplate(String bodyTemplate) {
		this.bodyTemplate = bodyTemplate;
	}

	public String getSalutation() {
		return this.salutation;
	}

	public void setSalutation(String salutation) {
		this.salutation = salutation;
	}

	public String getSubject() {
		return this.subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

}
