/*
 * Creates subscriptions for one subscribeable at a single fixed price, with no address check and
 * no free flag for issue 00. Otherwise it fills the subscription the same way
 * FSJSubscribeableProvider does, including the start date from fsjDateMap.
 */
package de.garvirel.pleasure.plugin.impl.humantouch.provider;

import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.SubscriptionModel;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.model.global.SubscribeableModel;
import de.garvirel.pleasure.exception.OrdersBlockedException;

import java.util.Date;

public class FSJVerbandSubscribeableProvider extends AbstractSubscribeableProvider{

	private SubscribeableModel subscribeable;
	private PriceModel price;

	public FSJVerbandSubscribeableProvider() {
		subscribeable = getSubscribeable("Feng Shui Journal");
		price = productService.getPriceByID(new Long(493));	
	}

	
	/**
	 * Only a blocked order returns null. The delivery count is computed before the start date
	 * lookup, so a non-numeric issue throws inside calculateDeliverCountUntilNextInvoice after the
	 * order number has already been drawn.
	 */
	public SubscriptionModel createSubscription(String issue, CustomerModel customer) {
		SubscriptionModel subs= null;
		try {
			subs = customer.createSubscription();
		} catch (OrdersBlockedException e) {
			return null;
		}
		subs.setActive(true);
		subs.setPerson(customer.getDefaultPerson());
		subs.setSubscribeable(subscribeable);
		subs.setOrderNumber(subscribeable.getRessort().getOrderSequence().getNext());
		subs.setPrice(price);
		subs.setRecievedFirstInvoice(true);
		subs.setRecievedFirstDelivery(true);
		subs.setDeliverCountUntilNextInvoice(calculateDeliverCountUntilNextInvoice(issue, 11));
		Date startDate = fsjDateMap.get(new Integer(issue));
		if (startDate == null) {
			log.error("unable to find date for fsj: " + issue);
			startDate = new Date();
		}
		subs.setStartDate(startDate);
		return subs;
	}

}
