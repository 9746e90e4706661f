/*
 * Records one newsletter sent to a customer, with an optional person, the newsletter type, the
 * subject and a newsletterID string. The persistence hooks keep the owning customer's in-memory
 * history collection in step. afterInsert adds this entry and afterDelete removes it, and all
 * three hooks call fireModelChanged so the customer's listeners see the change.
 */
package de.garvirel.pleasure.backend.model.customer.impl;

import de.garvirel.pleasure.backend.model.customer.NewsletterHistoryModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.global.NewsletterTypeModel;

/**
 * Versand eines Newsletters an einen Kunden oder eine Person.
 */
public class NewsletterHistoryModelImpl extends AbstractCustSubModel implements NewsletterHistoryModel {

	private PersonModel person = null;
	private NewsletterTypeModel type = null;
	private String subject = null;
	private String newsletterID = null;

	public PersonModel getPerson() {
		return person;
	}

	public void setPerson(PersonModel person) {
		this.person = person;
	}

	public NewsletterTypeModel getType() {
		return type;
	}

	public void setType(NewsletterTypeModel type) {
		this.type = type;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getNewsletterID() {
		return newsletterID;
	}

	public void setNewsletterID(String newsletterID) {
		this.newsletterID = newsletterID;
	}

	@Override
	public void afterInsert() {
		// getCustomer() must return the owner here, or this throws a NullPointerException. The
		// entry is added before the event fires, so listeners already see it.
		getCustomer().getNewsletterHistory().add(this);
		getCustomer().fireModelChanged();
	}

	@Override
	public void afterUpdate() {
		getCustomer().fireModelChanged();
	}

	@Override
	protected void afterDelete() {
		// Removal relies on the collection's equality test finding this object. If it fails, the
		// customer keeps showing a deleted entry.
		getCustomer().getNewsletterHistory().remove(this);
		getCustomer().fireModelChanged();
	}
}
