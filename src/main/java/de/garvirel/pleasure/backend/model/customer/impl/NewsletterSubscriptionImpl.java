/*
 * Holds one newsletter subscription of a customer, optionally narrowed to a person, with its
 * newsletter type, an active flag and an optional alternate e-mail. After insert and delete it
 * adds itself to or removes itself from the customer's subscription collection. After insert,
 * update and delete it fires the customer's model-changed event. Instances order by the name of
 * their type.
 */
package de.garvirel.pleasure.backend.model.customer.impl;

import de.garvirel.pleasure.backend.model.customer.NewsletterSubscriptionModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.global.NewsletterTypeModel;

/**
 * Newsletter-Abonnement eines Kunden oder einer Person.
 */
public class NewsletterSubscriptionImpl extends AbstractCustSubModel implements NewsletterSubscriptionModel, Comparable<NewsletterSubscriptionModel> {

	private PersonModel person = null;
	private NewsletterTypeModel type = null;
	/**
	 * A new subscription counts as active until setActive(false) is called.
	 */
	private boolean active = true;
	private String alternateEmail = null;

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

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public String getAlternateEmail() {
		return alternateEmail;
	}

	public void setAlternateEmail(String alternateEmail) {
		this.alternateEmail = alternateEmail;
	}

	/**
	 * Die Kundenansicht listet die Abos nach dem Namen ihres Newsletter-Typs.
	 */
	public int compareTo(NewsletterSubscriptionModel o) {
		// This type, the other's type and this type's name must all be non-null, or a
		// NullPointerException is thrown. A null name on the other side throws too. The comparison
		// is case-sensitive, so "Zeta" sorts before "alpha".
		return type.getName().compareTo(o.getType().getName());
	}

	@Override
	public void afterInsert() {
		// getCustomer() must return the owning customer at this point, or the hook throws before
		// the event fires.
		getCustomer().getNewsletterSubscriptions().add(this);
		getCustomer().fireModelChanged();
	}

	@Override
	public void afterUpdate() {
		getCustomer().fireModelChanged();
	}

	@Override
	protected void afterDelete() {
		getCustomer().getNewsletterSubscriptions().remove(this);
		getCustomer().fireModelChanged();
	}
}
