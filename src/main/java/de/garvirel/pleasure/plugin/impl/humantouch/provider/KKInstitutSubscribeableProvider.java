/*
 * Creates institute subscriptions for one subscribeable. They are always free, marked with special
 * code Institut, start today and count no deliveries toward an invoice. The price is still chosen
 * per country, and a missing price still stops creation.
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

public class KKInstitutSubscribeableProvider extends AbstractSubscribeableProvider {

	private SubscribeableModel subscribeable = null;
	private PriceModel dePrice, chPrice, otherPrice;
	/**
	 * Loads the three prices by fixed ID; unlike the other providers, there is no EU band.
	 */
	public KKInstitutSubscribeableProvider() {
		subscribeable = getSubscribeable("KursKontakte");
		dePrice = productService.getPriceByID(new Long(33));
		chPrice = productService.getPriceByID(new Long(41));
		otherPrice = productService.getPriceByID(new Long(40));
	}

	/**
	 * Only the first address is used: Germany, then Switzerland, otherwise otherPrice, so every
	 * other country shares one price. A customer with no address gets a fatal log and null.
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
			}  else {
				return otherPrice;
			}
		}
		
		log.fatal("No address found for subscription. Kundennr:" 
				+ customer.getID() 
				+ ": " 
				+ customer.getName());
		return null;
	}

	/**
	 * The issue argument is never read here, and a blocked order is logged before returning null.
	 */
	public SubscriptionModel createSubscription(String issue, CustomerModel customer) {
		PriceModel price = getPrice(customer);
		if (price != null) {
			SubscriptionModel subs = null;
			try {
				subs = customer.createSubscription();
			} catch (OrdersBlockedException e) {
				log.error("orders blocked", e);
				return null;
			}
			subs.setPerson(customer.getDefaultPerson());
			subs.setActive(true);
			subs.setFree(true);
			subs.setSpecialCode("Institut");
			subs.setSubscribeable(subscribeable);
			subs.setOrderNumber(subscribeable.getRessort().getOrderSequence().getNext());
			subs.setPrice(getPrice(customer));
			subs.setStartDate(new Date());
			// Zero is set directly instead of calling calculateDeliverCountUntilNextInvoice.
			subs.setDeliverCountUntilNextInvoice(0);
			subs.setRecievedFirstInvoice(true);
			subs.setRecievedFirstDelivery(true);
			return subs;
		}		
		return null;	
	}
}
