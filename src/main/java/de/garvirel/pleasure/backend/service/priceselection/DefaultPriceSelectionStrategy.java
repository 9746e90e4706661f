/*
 * Picks which of a product's prices apply to a customer in a given currency; this is the strategy
 * with the DEFAULT ID. getMatchingPrices keeps only prices in that currency, then tries four tiers
 * in turn (discount group and country, discount group with no country group, country with no
 * discount group, neither) and returns the first tier that finds anything. Country checks go
 * through hasMatchingCountry, which looks at the customer's addresses and, when there are none,
 * the country from the preferences. Returned prices keep the order of getSortedPrices().
 */
package de.garvirel.pleasure.backend.service.priceselection;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.backend.model.misc.Country;

import java.util.Collection;
import java.util.Currency;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DefaultPriceSelectionStrategy extends AbstractPriceSelectionStrategy {

	private Log log = LogFactory.getLog(getClass());

	public DefaultPriceSelectionStrategy() {
	}

	public String getID() {
		return DEFAULT;
	}

	public String getTitle() {
		return "Standard";
	}

	public Collection<PriceModel> getMatchingPrices(ProductModel product,
			CustomerModel customer, Currency currency) {

		// Without a customer nothing is filtered, not even by currency; the whole sorted price
		// list is returned.
		if (customer == null) {
			log.debug("customer == null");
			return product.getSortedPrices();
		}

		// A missing currency falls back to the currency service's default instead of matching
		// nothing.
		if (currency == null) {
			log.debug("missing currency in DefaultPriceSelectionStrategy.getMatchingPrices()");
			currency = ModelHelper.getServices().getCurrencyService()
					.getDefaultCurrency();
		}

		// matchingPrices is shared by all tiers; a later tier runs only if the earlier ones added
		// nothing, so the list is empty whenever a tier starts.
		List<PriceModel> matchingPrices = new LinkedList<PriceModel>();
		List<PriceModel> filteredPrices = new LinkedList<PriceModel>();

		// search prices with matching currency
		for (PriceModel price : product.getSortedPrices()) {
			if (price.getCurrency().equals(currency)) {
				log.debug("price matches currency "
						+ price.getInfoString());
				filteredPrices.add(price);
			}
		}

		// selection process

		// matching: discount group, country
		for (PriceModel price : filteredPrices) {

			// Discount groups match when the two sets share at least one group or are both empty,
			// e.g. customer {A} with price {A,B} matches, but customer {} with price {A} does not.
			if ((CollectionUtils.containsAny(customer.getDiscountGroups(),
					price.getDiscountGroups()) || (customer.getDiscountGroups()
					.size() == 0 && price.getDiscountGroups().size() == 0))
					&& hasMatchingCountry(price, customer)) {
				log
						.debug("adding match " + price.getInfoString());
				matchingPrices.add(price);
			}
		}

		if (matchingPrices.size() > 0)
			return matchingPrices;

		// matching: discount group w/o country
		for (PriceModel price : filteredPrices) {

			// Only prices without a country group qualify here, so a country-restricted price can
			// never pass this tier.
			if ((price.getCountryGroup() == null)
					&& (CollectionUtils.containsAny(customer
							.getDiscountGroups(), price.getDiscountGroups())
							|| (customer.getDiscountGroups().size() == 0 && price.getDiscountGroups().size() == 0))) {
				matchingPrices.add(price);
			}
		}

		if (matchingPrices.size() > 0) {
			return matchingPrices;
		}

		// matching: country w/o discount group
		for (PriceModel price : filteredPrices) {

			// A price qualifies here only if it has no discount groups at all and its country
			// group contains the customer's country.
			if ((price.getDiscountGroups().size() == 0)
					&& hasMatchingCountry(price, customer)) {
				matchingPrices.add(price);
			}
		}

		if (matchingPrices.size() > 0) {
			return matchingPrices;
		}

		// matching: no country + no discount group
		for (PriceModel price : filteredPrices) {

			// Last resort: every price without a country group and without discount groups; may
			// still be empty.
			if ((price.getCountryGroup() == null)
					&& (price.getDiscountGroups().size() == 0)) {
				matchingPrices.add(price);
			}
		}

		return matchingPrices;
	}

	/**
	 * A price without a country group never matches here. Otherwise a main address in the group
	 * wins first, then a single address even if not marked main, then the preferences country when
	 * the customer has no address.
	 */
	protected boolean hasMatchingCountry(PriceModel price, CustomerModel customer) {
		if (price.getCountryGroup() != null) {
			// strict mode: look for the main address
			for (AddressModel address : customer.getAddresses()) {
				if (address.getIsMain()
						&& price.getCountryGroup().getCountries().contains(
								address.getCountry())) {
					log
							.debug("found matching country "
									+ address.getCountry());
					return true;
				}
			}

			// loose mode: if only one address is filled in, this is enough information
			if (customer.getAddresses().size() == 1) {
				AddressModel address = customer.getAddresses().iterator()
						.next();
				if (price.getCountryGroup().getCountries().contains(
								address.getCountry())) {
					log.debug("found matching country "
							+ address.getCountry());
					return true;
				}
			}
			
			// Spezialfall Kunde hat keine Addresse. Verwende dann das Standardland aus den Einstellungen.
			if (customer.getAddresses().size() == 0) {
				Country c = ModelHelper.getPreferences().getCountry();
				if (c != null && price.getCountryGroup().getCountries().contains(c)) {
					return true;
				}
			}
		}
		return false;
	}
}
