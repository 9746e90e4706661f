/*
 * Searches by debitor number through the shared text-field module, backed by a
 * CustomerDebitnoQuery.
 */
package de.garvirel.pleasure.search.extended.module;

import de.garvirel.pleasure.backend.query.AbstractDefaultQuery;
import de.garvirel.pleasure.backend.query.customer.CustomerDebitnoQuery;

public class DebitNoModule extends DefaultExtendedSearchModule {

	public DebitNoModule() {
		super("Debitor-Nummer", "debino");
		// Starts in exact mode, with wildcards off.
		this.setUseWildCards(false);
	}

	protected AbstractDefaultQuery createQuery() {
		return new CustomerDebitnoQuery();
	}
	
}
