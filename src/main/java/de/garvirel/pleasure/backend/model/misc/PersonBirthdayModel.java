/*
 * Mutable bean for one row of a birthday list: a person's ID and owning customer ID, first and
 * last name, birthday, and a note with its editor. Every field starts out null and is set through
 * plain setters that do no checks or conversions, so callers must fill it in themselves.
 */
package de.garvirel.pleasure.backend.model.misc;

import java.util.Date;

/**
 * Person mit Geburtstag, fuer die Geburtstagsliste.
 */
public class PersonBirthdayModel {

	private Long ID;
	private Long customerID;
	private String firstName;
	private String lastName;
	private Date birthday;
	private String birthdayNote;
	private String birthdayEditor;

	public Long getID() {
		return ID;
	}

	public void setID(Long ID) {
		this.ID = ID;
	}

	public Long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(Long customerID) {
		this.customerID = customerID;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public Date getBirthday() {
		return birthday;
	}

	/**
	 * Keeps the given Date reference as it is, so later changes to that Date object also show up
	 * here.
	 */
	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	public String getBirthdayNote() {
		return birthdayNote;
	}

	public void setBirthdayNote(String birthdayNote) {
		this.birthdayNote = birthdayNote;
	}

	public String getBirthdayEditor() {
		return birthdayEditor;
	}

	public void setBirthdayEditor(String birthdayEditor) {
		this.birthdayEditor = birthdayEditor;
	}

}
