/*
 * Picks a customer's persons by their default flag, with a shortcut for a customer who has exactly
 * one person.
 */
package de.garvirel.pleasure.backend.logic.personmode;

import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class UseDefaultPersonMode implements PersonMode {
	@Override
	public Collection<PersonModel> getPersons(CustomerModel model) {
		Collection<PersonModel> persons = new HashSet<PersonModel>();

		Set allPersons = model.getPersons();
		// With exactly one person, that person is returned even when not marked default; otherwise
		// only default persons are returned, and the set may be empty.
		if (allPersons.size() == 1) {
			persons.add((PersonModel) allPersons.iterator().next());
		} else {
			for (PersonModel m : model.getPersons()) {
				if (m.isDefault()) {
					persons.add(m);
				}
			}
		}

		return persons;
	}
}
