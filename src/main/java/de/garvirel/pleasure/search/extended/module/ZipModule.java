/*
 * Search module that passes two fixed strings to DefaultExtendedSearchModule and supplies a new
 * ZipQuery from createQuery.
 */
package de.garvirel.pleasure.search.extended.module;

import de.garvirel.pleasure.backend.query.AbstractDefaultQuery;
import de.garvirel.pleasure.backend.query.customer.ZipQuery;

public class ZipModule extends DefaultExtendedSearchModule {

	public ZipModule() {
		super("PLZ", "zip");
	}

	protected AbstractDefaultQuery createQuery() {
		return (new ZipQuery());
	}

}
