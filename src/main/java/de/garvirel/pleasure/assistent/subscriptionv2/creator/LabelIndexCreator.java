/*
 * Builds a colon-joined sort key for an address label from address, customer and subscription
 * fields.
 */
package de.garvirel.pleasure.assistent.subscriptionv2.creator;

import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.SubscriptionModel;
import de.garvirel.util.NullSaveStringBuffer;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class LabelIndexCreator {
	/**
	 * Shared by all instances and incremented on every call, it ends each key so labels with equal
	 * fields still differ.
	 */
	private static int counter = 0;

	/**
	 * Pads quantities to seven digits grouped by four, e.g. 25 gives 000,0025 with a comma
	 * separator, so within one country the text order follows the quantity.
	 */
	private static final NumberFormat quantityFormat = new DecimalFormat("000,0000");
	
	public String getIndex(AddressModel address, SubscriptionModel subscription) {
		NullSaveStringBuffer idxBf = new NullSaveStringBuffer();
		idxBf.append(address.getCountry().getISO());
		idxBf.append(":");
		idxBf.append(quantityFormat.format(subscription.getQuantity()));
		idxBf.append(":");
		idxBf.append(address.getZip());
		idxBf.append(":");
		idxBf.append(address.getCustomer().getName());
		idxBf.append(":");
		idxBf.append(subscription.getCustomer().getID());
		idxBf.append(":");
		idxBf.append(subscription.getID());
		idxBf.append(":");
		idxBf.append(counter);
		counter++;
		return idxBf.toString();
	}
}
