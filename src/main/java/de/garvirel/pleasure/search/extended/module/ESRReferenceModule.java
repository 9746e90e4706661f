/*
 * Searches by ESR reference through the shared text-field module, using an ESRReferenceQuery.
 */
package de.garvirel.pleasure.search.extended.module;

import de.garvirel.pleasure.backend.query.AbstractDefaultQuery;
import de.garvirel.pleasure.backend.query.customer.ESRReferenceQuery;

public class ESRReferenceModule extends DefaultExtendedSearchModule {

	public ESRReferenceModule() {
		super("ESR-Referenz", "esr-reference");
		// Starts in exact mode, so wildcards are off unless the user clears the box.
		this.setUseWildCards(false);
	}

	protected AbstractDefaultQuery createQuery() {
		return new ESRReferenceQuery();
	}

}
