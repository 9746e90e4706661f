/*
 * Contract for turning a code and a customer into a new subscription, or null when none applies.
 */
package de.garvirel.pleasure.plugin.impl.humantouch.provider;

import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.SubscriptionModel;

public interface SubscribeableProvider {

  SubscriptionModel createSubscription(String code, CustomerModel customer);

}
