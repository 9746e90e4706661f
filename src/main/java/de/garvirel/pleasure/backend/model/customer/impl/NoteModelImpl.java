/*
 * Holds a note on a customer, optionally linked to a person, with a date, subject and body. The
 * date defaults to the moment of construction, and compareTo puts newer notes first. The
 * persistence hooks keep the customer's note collection and its change listeners current.
 */
package de.garvirel.pleasure.backend.model.customer.impl;

import de.garvirel.pleasure.backend.model.customer.NoteModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;

import java.util.Date;

/**
 * Notiz zu einem Kunden, optional zu einer Person.
 */
public class NoteModelImpl extends AbstractCustSubModel implements NoteModel {

	private PersonModel person = null;
	/**
	 * Set when the object is created, so a fresh note sorts as the newest until another date is
	 * assigned.
	 */
	private Date date = new Date();
	private String subject = null;
	private String body = null;

	@Override
	public String toString() {
		return subject;
	}

	/**
	 * Neueste Notiz zuerst.
	 */
	public int compareTo(NoteModel o) {
		// The operands are swapped to reverse the order: a note dated the 2nd sorts before one
		// dated the 1st. A null date on either side throws a NullPointerException.
		return o.getDate().compareTo(date);
	}

	public PersonModel getPerson() {
		return person;
	}

	public void setPerson(PersonModel person) {
		this.person = person;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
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

	@Override
	public void afterInsert() {
		// The note is added before fireModelChanged, so listeners reading getNotes() already see
		// it.
		getCustomer().getNotes().add(this);
		getCustomer().fireModelChanged();
	}

	@Override
	public void afterUpdate() {
		getCustomer().fireModelChanged();
	}

	@Override
	protected void afterDelete() {
		getCustomer().getNotes().remove(this);
		getCustomer().fireModelChanged();
	}
}
