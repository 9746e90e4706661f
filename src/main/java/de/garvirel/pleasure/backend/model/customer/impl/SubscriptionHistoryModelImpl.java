/*
 * Records one history entry of a subscription: a procedure state, a procedure serial number and a
 * free-text description. The entry keeps its subscription's history set in step through
 * persistence hooks. It adds itself on insert, and on delete it removes itself and notifies the
 * subscription's customer.
 */
package de.garvirel.pleasure.backend.model.customer.impl;

import de.garvirel.pleasure.backend.model.AbstractDefaultModel;
import de.garvirel.pleasure.backend.model.customer.SubscriptionHistoryModel;
import de.garvirel.pleasure.backend.model.customer.SubscriptionModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;

public class SubscriptionHistoryModelImpl extends AbstractDefaultModel implements
		SubscriptionHistoryModel {

	private ProcedureState state;
	private String procedureSerialNumber;
	private String description;

	private SubscriptionModel subscription;

	/**
	 * Dereferences subscription, so setSubscription must be called before the entry is saved.
	 */
	@Override
	public void afterInsert() {
		subscription.getHistory().add(this);

	}

	/**
	 * Unlike afterInsert, this also fires a change on the subscription's customer, which therefore
	 * must be non-null.
	 */
	@Override
	public void afterDelete() {
		subscription.getHistory().remove(this);
		// notify
		subscription.getCustomer().fireModelChanged();

	}

	public String getProcedureSerialNumber() {
		return procedureSerialNumber;
	}

	public void setProcedureSerialNumber(String procedureSerialNumber) {
		this.procedureSerialNumber = procedureSerialNumber;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ProcedureState getState() {
		return state;
	}

	public void setState(ProcedureState state) {
		this.state = state;
	}

	public SubscriptionModel getSubscription() {
		return subscription;
	}

	public void setSubscription(SubscriptionModel subscription) {
		this.subscription = subscription;
	}

}
