/*
 * Builds a colon-separated sort key from an address and a subscription set: country ISO, zip,
 * customer name, customer ID, address ID, set index, then a running counter. Sorting these keys as
 * strings groups output by country, then zip, then customer.
 */
package de.garvirel.pleasure.assistent.subscriptionv2.creator;

import de.garvirel.pleasure.assistent.subscriptionv2.SubscriptionSet;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.util.NullSaveStringBuffer;

public class AddressIndexCreator {

	/**
	 * Shared by all calls in the JVM and never reset, so two calls with the same address and set
	 * still give different keys.
	 */
	private static int counter;
	static {
		counter = 0;
	}

	public static String getIndex(AddressModel address,
			SubscriptionSet subscriptions) {
		NullSaveStringBuffer idxBf = new NullSaveStringBuffer();
		// Country
		idxBf.append(address.getCountry().getISO());
		idxBf.append(":");
		// PLZ
		idxBf.append(address.getZip());
		idxBf.append(":");
		// Customer Name
		idxBf.append(address.getCustomer().getName());
		idxBf.append(":");
		// Customer ID
		idxBf.append(address.getCustomer().getID());
		idxBf.append(":");
		// Address ID
		idxBf.append(address.getID());
		idxBf.append(":");
		// subscription set index
		idxBf.append(subscriptions.getIndex());
		idxBf.append(":");
		// count
		idxBf.append(counter);
		counter++;
		return idxBf.toString();
	}

}
