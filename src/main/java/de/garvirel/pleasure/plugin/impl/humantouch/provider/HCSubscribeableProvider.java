/*
 * Creates subscriptions for one subscribeable with four country-banded prices loaded by fixed ID.
 * It follows the same flow as FSJSubscribeableProvider, but reads start dates from hcDateMap and
 * counts deliveries against current issue 22.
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

public class HCSubscribeableProvider extends AbstractSubscribeableProvider {

	private SubscribeableModel subscribeable = null;
	private PriceModel dePrice, chPrice, euPrice, worldPrice;

	public HCSubscribeableProvider() {
		subscribeable = getSubscribeable("Hagia Chora");
		dePrice = productService.getPriceByID(new Long(20));
		chPrice = productService.getPriceByID(new Long(23));
		euPrice = productService.getPriceByID(new Long(21));
		worldPrice = productService.getPriceByID(new Long(22));
	}

	/**
	 * Only the first address is used: DE, then CH, then euISOCodes, otherwise the world price. A
	 * customer with no address gets a fatal log and null, which makes createSubscription return
	 * null.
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
	 * Issue 00 marks the subscription free and parses to 0. That gives 23 deliveries, 5 full
	 * blocks and rest 3, so 1 is pending, and since 0 has no hcDateMap entry the start is today.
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
			subs.setPrice(getPrice(customer));
			// Issue 22 returns 4; issue 19 counts 4 deliveries with rest 0, so it also returns 4.
			subs.setDeliverCountUntilNextInvoice(calculateDeliverCountUntilNextInvoice(issue, 22));
			subs.setRecievedFirstInvoice(true);
			subs.setRecievedFirstDelivery(true);
			
			// Unknown issues fall back to the current date with an error log.
			Date startDate = hcDateMap.get(new Integer(issue));
			if (startDate == null) {
				log.error("unable to find date for hc: " + issue);
				startDate = new Date();
			}
			subs.setStartDate(startDate);
			return subs;
		}		
		return null;	
	}

}
