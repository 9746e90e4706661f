package de.garvirel.pleasure.assistent.serialletter;

import de.garvirel.pleasure.backend.model.global.StyleModel;
import de.garvirel.pleasure.backend.set.ModelSet;

import java.util.Date;

/**
 * A model which is used for generating letters.
 */
class SerialLetterModel {
	/** order by name  */
	public static final String ORDER_BY_NAME = "Name";

	/** order by ID */
	public static final String ORDER_BY_ID = "Kunden-Nummer";

	/** order by zip code */
	public static final String ORDER_BY_LANDPLZ = "Land & Postleitzahl";

	/** ordering options */
	public static final String[] ORDER_BY_OPTIONS = {ORDER_BY_NAME, ORDER_BY_LANDPLZ, ORDER_BY_ID}; 
	
	/** prefer formal salutation */
	public static final int SALUTATION_FORMAL = 0;

	/** prefer personal salutation */
	public static final int SALUTATION_PERSONAL = 1;

	/** same salutation for everybody */
	public static final int SALUTATION_FIXED = 2;

	/** salutation mode */
	private int mode = SALUTATION_FORMAL;

	/** an optional  subject  */
	private String subject;

	/** the internal subject */
	private String internalSubject;

	/** the salutation */
	private String salutation;

	/** body template */
	private String bodyTemplate;

	/** the ordering of the letters */
	private String orderBy;

	/** date */
	private Date date;

	/** used style */
	private StyleModel style;

	/** signature SVG */
	private String signatureSVG;

	/** signature */
	private String signatureText;

	/** user name */
	private String userName;

	/** set of objects */
	private ModelSet set;

	/**
	 * Returns the set of objects to create contacts for.
	 * @return the set of objects to create contacts for
	 */
	public ModelSet getSet() {
		// Returns whatever was last set, possibly null; SerialLetterRunner reads it once in its
		// constructor and treats null or an empty set as nothing to do.
		return set;
	}

	/**
	 * Sets the set of objects to create contacts for.
	 * @param set the set of objects to create contacts for
	 */
	public void setSet(ModelSet set) {
		// Only CustomerSet and PersonSet are turned into recipients by SerialLetterRunner; any
		// other ModelSet passes its checks but yields no letters.
		this.set = set;
	}

	/**
	 * Returns the internal subject.
	 * @return the internal subject
	 */
	public String getInternalSubject() {
		return internalSubject;
	}

	/**
	 * Sets the internal subject. 
	 * @param internalSubject the subject
	 */
	public void setInternalSubject(String internalSubject) {
		// Besides naming the contacts, this text becomes part of the batch history description,
		// "Serienbrief: " followed by the subject.
		this.internalSubject = internalSubject;
	}

	/**
	 * Returns the mode.
	 * @return the mode
	 */
	public int getMode() {
		// Defaults to SALUTATION_FORMAL until set.
		return mode;
	}

	/**
	 * Sets the mode.
	 * @param mode the mode
	 */
	public void setMode(int mode) {
		// Expected to be one of the SALUTATION_ constants; no range check is done here, so any int
		// is stored as given.
		this.mode = mode;
	}

	/**
	 * Returns the user name.
	 * @return the user name
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * Sets the user name.
	 * @param userName the user name
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Returns the style object.
	 * @return the style object
	 */
	public StyleModel getStyle() {
		return style;
	}

	/**
	 * Sets the style object.
	 * @param style the style object
	 */
	public void setStyle(StyleModel style) {
		this.style = style;
	}

	/**
	 * Returns the SVG signature. 
	 * @return the SVG signature
	 */
	public String getSignatureSVG() {
		return signatureSVG;
	}

	/**
	 * Sets the SVG signature.
	 * @param signatureSVG the svg signature
	 */
	public void setSignatureSVG(String signatureSVG) {
		this.signatureSVG = signatureSVG;
	}

	/**
	 * Returns the text signature. 
	 * @return the text signature
	 */
	public String getSignatureText() {
		return signatureText;
	}

	/**
	 * Sets the text signature.
	 * @param signatureText the text signature
	 */
	public void setSignatureText(String signatureText) {
		this.signatureText = signatureText;
	}

	/**
	 * Returns the date.
	 * @return the date
	 */
	public Date getDate() {
		return date;
	}

	/**
	 * Sets the date.
	 * @param date the date
	 */
	public void setDate(Date date) {
		this.date = date;
	}

	/**
	 * Returns the body template.
	 * @return the body template
	 */
	public String getBodyTemplate() {
		// Holds the text of the HTML editor, so it carries markup rather than plain text.
		return bodyTemplate;
	}

	/**
	 * Sets the body template.
	 * @param bodyTemplate the body template
	 */
	public void setBodyTemplate(String bodyTemplate) {
		this.bodyTemplate = bodyTemplate;
	}

	/**
	 * Returns the salutation.
	 * @return the salutation
	 */
	public String getSalutation() {
		return salutation;
	}

	/**
	 * Sets the salutation.
	 * @param salutation the salutation
	 */
	public void setSalutation(String salutation) {
		this.salutation = salutation;
	}

	/**
	 * Returns the subject.
	 * @return the subject
	 */
	public String getSubject() {
		return subject;
	}

	/**
	 * Sets the subject.
	 * @param subject the subject
	 */
	public void setSubject(String subject) {
		this.subject = subject;
	}

	/**
	 * Returns the order by property.
	 * @return the orderBy property
	 */
	public String getOrderBy() {
		return orderBy;
	}

	/**
	 * Sets the orderBy property.
	 * @param orderBy the orderBy property
	 */
	public void setOrderBy(String orderBy) {
		// Expected to be one of ORDER_BY_OPTIONS, since the panel fills it straight from a combo
		// box built from that array.
		this.orderBy = orderBy;
	}
}
