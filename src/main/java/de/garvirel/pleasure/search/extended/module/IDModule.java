/*
 * Searches by customer number through the shared text-field module with a CustomerIDQuery.
 */
package de.garvirel.pleasure.search.extended.module;

import de.garvirel.pleasure.backend.query.AbstractDefaultQuery;
import de.garvirel.pleasure.backend.query.customer.CustomerIDQuery;

public class IDModule extends DefaultExtendedSearchModule {

	public IDModule() {
		super("KundenNr", "customerid");
		// Exact matching is the default here.
		this.setUseWildCards(false);
	}

	protected AbstractDefaultQuery createQuery() {
		return new CustomerIDQuery();
	}

}
