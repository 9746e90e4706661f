/*
 * Selects a customer's persons that match a catalog item attribute, falling back first to default
 * persons and then to the customer's only person.
 */
package de.garvirel.pleasure.backend.logic.personmode;

import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.global.CatalogItemModel;

import java.util.Collection;
import java.util.HashSet;

public class UsePersonByAttributeMode implements PersonMode {
	private CatalogItemModel _cti;

	public UsePersonByAttributeMode(CatalogItemModel cti) {
		_cti = cti;
	}

	@Override
	public Collection<PersonModel> getPersons(CustomerModel model) {
		Collection<PersonModel> persons = new HashSet<PersonModel>();

		persons.addAll(model.getPersonsByAttribute(_cti, false));

		// Each fallback runs only when the step before it found nobody; a customer with two
		// persons, no match and no default gets an empty set.
		if (persons.size() == 0) {
			for (PersonModel m : model.getPersons()) {
				if (m.isDefault()) {
					persons.add(m);
				}
			}
		}

		if (persons.size() == 0) {
			Collection<PersonModel> allPersons = model.getPersons();
			if (allPersons.size() == 1) {
				persons.add(allPersons.iterator().next());
			}
		}

		return persons;
	}
}
