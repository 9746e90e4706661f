/*
 * Letter/fax contact module that supplies only its label, the element name "contact" and a
 * ContactQuery, relying on DefaultExtendedSearchModule for the rest.
 */
package de.garvirel.pleasure.search.extended.module;

import de.garvirel.pleasure.backend.query.AbstractDefaultQuery;
import de.garvirel.pleasure.backend.query.customer.ContactQuery;

public class ContactModule extends DefaultExtendedSearchModule {

	public ContactModule() {
		super("Brief/Fax", "contact");
	}

	@Override
	protected AbstractDefaultQuery createQuery() {
		return new ContactQuery();
	}

}
