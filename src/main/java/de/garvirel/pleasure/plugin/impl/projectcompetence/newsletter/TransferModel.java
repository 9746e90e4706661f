/*
 * Holds one transfer's parsed sign-ups and cancellations in two mutable lists that callers fill
 * and read through the returned lists.
 */
package de.garvirel.pleasure.plugin.impl.projectcompetence.newsletter;

import java.util.LinkedList;
import java.util.List;

class TransferModel {

	private final List<SubscriptionModel> subscriptions = new LinkedList<>();
	private final List<UnSubscriptionModel> unsubscriptions = new LinkedList<>();

	public List<SubscriptionModel> getSubscriptions() {
		return subscriptions;
	}

	public List<UnSubscriptionModel> getUnsubscriptions() {
		return unsubscriptions;
	}
}
