/*
 * Strategy interface: each implementation decides which persons of a customer apply, with its own
 * fallback rules.
 */
package de.garvirel.pleasure.backend.logic.personmode;

import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;

import java.util.Collection;

public interface PersonMode {
	public Collection<PersonModel> getPersons(CustomerModel customer);
}
