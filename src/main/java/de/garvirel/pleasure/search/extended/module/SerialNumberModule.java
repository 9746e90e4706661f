/*
 * Search module that passes two fixed strings to DefaultExtendedSearchModule and supplies a new
 * SerialNumberQuery from createQuery.
 */
package de.garvirel.pleasure.search.extended.module;

import de.garvirel.pleasure.backend.query.AbstractDefaultQuery;
import de.garvirel.pleasure.backend.query.customer.SerialNumberQuery;

public class SerialNumberModule extends DefaultExtendedSearchModule {

	public SerialNumberModule() {
		super("Auftrag-VorgangsNummer", "procedure-serial");
	}

	protected AbstractDefaultQuery createQuery() {
		return (new SerialNumberQuery());
	}

}
