/*
 * Text search on a person's division through the shared text-field module via a
 * PersonDivisionQuery, with wildcards on by default.
 */
package de.garvirel.pleasure.search.extended.module;

import de.garvirel.pleasure.backend.query.AbstractDefaultQuery;
import de.garvirel.pleasure.backend.query.customer.PersonDivisionQuery;

public class PersonDivisionModule extends DefaultExtendedSearchModule {

	public PersonDivisionModule() {
		super("Person-Abteilung", "division");
	}

	protected AbstractDefaultQuery createQuery() {
		return new PersonDivisionQuery();
	}

}
