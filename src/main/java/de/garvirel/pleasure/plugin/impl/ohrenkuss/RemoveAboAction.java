/*
 * Deletes every subscription of each customer in the customer set currently selected in the main
 * window, printing each customer's name to standard output as it goes.
 */
package de.garvirel.pleasure.plugin.impl.ohrenkuss;

import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.SubscriptionModel;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.backend.util.CustomerIterator;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;

import java.util.Collection;
import java.util.HashSet;

public class RemoveAboAction implements Runnable {
	
	@Override
	public void run() {

		CustomerSet set = SetUtil.getManager().getSelectedCustomerSet();
		CustomerIterator iterator = new CustomerIterator(set);
		
		while(iterator.hasNext()) {
			CustomerModel customer = iterator.next();
			System.out.println(customer.getName());
			// Deletes from a copy, so the loop does not depend on how delete() changes the
			// customer's own collection.
			Collection<SubscriptionModel> subscriptions = new HashSet<SubscriptionModel>(customer.getSubscriptions());
			for (SubscriptionModel subscription : subscriptions) {
				subscription.delete();
			}
		}
	}

}
