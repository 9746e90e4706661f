/*
 * Text search on person names through the shared text-field module with a PersonNameQuery, with
 * wildcards on by default.
 */
package de.garvirel.pleasure.search.extended.module;

import de.garvirel.pleasure.backend.query.AbstractDefaultQuery;
import de.garvirel.pleasure.backend.query.customer.PersonNameQuery;

public class PersonModule extends DefaultExtendedSearchModule {

	public PersonModule() {
		super("Person", "personname");
	}
	
	protected AbstractDefaultQuery createQuery() {
		return new PersonNameQuery();
	}
	
}
