/*
 * Contract for strategies that choose the applicable prices of a product for a customer and
 * currency; strategies are comparable so they can be listed in order.
 */
package de.garvirel.pleasure.backend.service.priceselection;

import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.model.global.ProductModel;

import java.util.Collection;
import java.util.Currency;

public interface PriceSelectionStrategy extends Comparable<PriceSelectionStrategy> {

	/**
	 * ID of the standard strategy; AbstractPriceSelectionStrategy sorts the strategy with this ID
	 * first.
	 */
	String DEFAULT = "default";

	String getID();

	String getTitle();

	Collection<PriceModel> getMatchingPrices(ProductModel product, CustomerModel customer, Currency currency);
}
