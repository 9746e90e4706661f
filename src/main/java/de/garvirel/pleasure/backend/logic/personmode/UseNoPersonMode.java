/*
 * Selects no persons at all.
 */
package de.garvirel.pleasure.backend.logic.personmode;

import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;

import java.util.Collection;

public class UseNoPersonMode implements PersonMode {
	@Override
	public Collection<PersonModel> getPersons(CustomerModel customer) {
		// Returns null rather than an empty collection, so callers must check for null.
		return null;
	}
}
