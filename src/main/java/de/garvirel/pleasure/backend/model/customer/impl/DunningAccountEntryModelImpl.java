/*
 * Holds one entry of a contact's dunning account as a plain data object: the contact, an amount, a
 * date, a debit flag, a title, a procedure serial number, a dunning level and extra text. Every
 * member is a field with a getter and a setter. Nothing is computed or checked.
 */
package de.garvirel.pleasure.backend.model.customer.impl;

import de.garvirel.pleasure.backend.model.AbstractDefaultModel;
import de.garvirel.pleasure.backend.model.customer.ContactModel;
import de.garvirel.pleasure.backend.model.customer.DunningAccountEntryModel;

import java.util.Date;

/**
 * Eintrag im Mahnkonto eines Kontakts (Mahnschreiben).
 */
public class DunningAccountEntryModelImpl extends AbstractDefaultModel implements DunningAccountEntryModel {

	private ContactModel contact = null;
	/**
	 * A primitive double that starts at 0 and can never be null. The debit direction is kept
	 * separately in isDebit and is not derived from the amount here.
	 */
	private double amount = 0;
	private Date date = null;
	private boolean isDebit = false;
	private String title = null;
	/**
	 * Only the serial number is kept as a string, not a reference to a procedure model.
	 */
	private String procedureSerialNumber = null;
	/**
	 * A boxed Integer, so null means no level is set, and unboxing it without a check throws.
	 */
	private Integer level = null;
	private String additionalInfo = null;

	public ContactModel getContact() {
		return contact;
	}

	public void setContact(ContactModel contact) {
		this.contact = contact;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public boolean isDebit() {
		return isDebit;
	}

	/**
	 * Returns the same field as isDebit(), so both getter names read one value.
	 */
	public boolean getIsDebit() {
		return isDebit;
	}

	public void setIsDebit(boolean isDebit) {
		this.isDebit = isDebit;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getProcedureSerialNumber() {
		return procedureSerialNumber;
	}

	public void setProcedureSerialNumber(String procedureSerialNumber) {
		this.procedureSerialNumber = procedureSerialNumber;
	}

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public String getAdditionalInfo() {
		return additionalInfo;
	}

	public void setAdditionalInfo(String additionalInfo) {
		this.additionalInfo = additionalInfo;
	}
}
