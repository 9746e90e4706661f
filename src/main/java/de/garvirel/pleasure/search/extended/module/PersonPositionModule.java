/*
 * Text search on a person's position through the shared text-field module via a
 * PersonPositionQuery, with wildcards on by default.
 */
package de.garvirel.pleasure.search.extended.module;

import de.garvirel.pleasure.backend.query.AbstractDefaultQuery;
import de.garvirel.pleasure.backend.query.customer.PersonPositionQuery;

public class PersonPositionModule extends DefaultExtendedSearchModule {

	public PersonPositionModule() {
		super("Person-Position", "position");
	}

	protected AbstractDefaultQuery createQuery() {
		return new PersonPositionQuery();
	}

}
