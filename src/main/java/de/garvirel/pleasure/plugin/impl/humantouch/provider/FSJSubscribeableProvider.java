/*
 * Creates subscriptions for one subscribeable, which the constructor finds or creates by name,
 * with four prices loaded by fixed ID. getPrice picks the price band from the customer's address
 * country. createSubscription uses that price to fill a new subscription that is free for issue
 * 00, takes its start date from fsjDateMap and counts deliveries against current issue 11.
 */
package de.garvirel.pleasure.plugin.impl.humantouch.provider;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.SubscriptionModel;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.model.global.SubscribeableModel;
import de.garvirel.pleasure.backend.model.misc.Country;
import de.garvirel.pleasure.exception.OrdersBlockedException;

import java.util.Date;
import java.util.Iterator;

public class FSJSubscribeableProvider extends AbstractSubscribeableProvider {

	private SubscribeableModel subscribeable;
	private PriceModel dePrice, chPrice, euPrice, worldPrice;

	public FSJSubscribeableProvider() {
		
		subscribeable = getSubscribeable("Feng Shui Journal");
		dePrice = productService.getPriceByID(new Long(28));
		chPrice = productService.getPriceByID(new Long(490));
		euPrice = productService.getPriceByID(new Long(491));
		worldPrice = productService.getPriceByID(new Long(492));
		
	}
	
	
	/**
	 * Only the first address decides: Germany, then Switzerland, then the euISOCodes set,
	 * otherwise the world price. Germany is tested first, so it never falls into the EU band. With
	 * no addresses the method logs and returns null.
	 */
	private PriceModel getPrice(CustomerModel customer) {
		Country germany = ModelHelper.getServices().getCountryService().getByISOCode("DE");
		Country switzerland = ModelHelper.getServices().getCountryService().getByISOCode("CH");
		
		for (Iterator i = customer.getAddresses().iterator(); i.hasNext();) {
			AddressModel addr = (AddressModel)i.next();
			if (germany.equals(addr.getCountry())) {
				return dePrice;
			}else if (switzerland.equals(addr.getCountry())) {
				return chPrice;
			} else if (isEurope(addr.getCountry())) {
				return euPrice;
			} else {
				return worldPrice;
			}
		}
		
		log.fatal("No address found for subscription. Kundennr:" 
				+ customer.getID() 
				+ ": " 
				+ customer.getName());
		return null;
	}
	

	/**
	 * Returns null when no price is found or the customer's orders are blocked.
	 */
	public SubscriptionModel createSubscription(String issue, CustomerModel customer) {
		PriceModel price = getPrice(customer);
		if (price != null) {
			SubscriptionModel subs = null;
			try {
				subs = customer.createSubscription();
			} catch (OrdersBlockedException e) {
				return null;
			}
			subs.setActive(true);
			if ("00".equals(issue)) {
				subs.setFree(true);
			}
			subs.setPerson(customer.getDefaultPerson());
			subs.setSubscribeable(subscribeable);
			subs.setOrderNumber(subscribeable.getRessort().getOrderSequence().getNext());
			// getPrice is evaluated a second time here instead of reusing price.
			subs.setPrice(getPrice(customer));
			// Issue 00 parses to 0, which has no entry, so it falls back to today with an error
			// log; a non-numeric issue throws here.
			Date startDate = fsjDateMap.get(new Integer(issue));
			if (startDate == null) {
				log.error("unable to find date for fsj: " + issue);
				startDate = new Date();
			}
			subs.setStartDate(startDate);
			subs.setRecievedFirstInvoice(true);
			subs.setRecievedFirstDelivery(true);
			// 11 is the highest issue in fsjDateMap. For example, issue 9 counts 3 deliveries, no
			// full block and rest 3, so 1 is left.
			subs.setDeliverCountUntilNextInvoice(calculateDeliverCountUntilNextInvoice(issue, 11));
			return subs;
		}		
		return null;	
	}
}
