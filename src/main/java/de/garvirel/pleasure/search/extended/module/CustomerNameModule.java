/*
 * Company-name module that supplies only its label, the element name "customername" and a
 * CustomerNameQuery, relying on DefaultExtendedSearchModule for the rest.
 */
package de.garvirel.pleasure.search.extended.module;

import de.garvirel.pleasure.backend.query.AbstractDefaultQuery;
import de.garvirel.pleasure.backend.query.customer.CustomerNameQuery;

public class CustomerNameModule extends DefaultExtendedSearchModule {

	public CustomerNameModule() {
		super("Firma", "customername");
	}

	@Override
	protected AbstractDefaultQuery createQuery() {
		return new CustomerNameQuery();
	}

}
