/*
 * Bank-details module: apart from its name, the element name "bank" and the BankQuery created in
 * createQuery, it relies on DefaultExtendedSearchModule.
 */
package de.garvirel.pleasure.search.extended.module;

import de.garvirel.pleasure.backend.query.AbstractDefaultQuery;
import de.garvirel.pleasure.backend.query.customer.BankQuery;

public class BankModule extends DefaultExtendedSearchModule {

	public static final String NAME = "Bankverbindung";
	
	public BankModule() {
		super(NAME, "bank");
	}

	@Override
	protected AbstractDefaultQuery createQuery() {
		return new BankQuery();
	}

}
