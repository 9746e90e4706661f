/*
 * Selects a customer's persons by the function string given at construction, falling back to
 * default persons and then to a sole person.
 */
package de.garvirel.pleasure.backend.logic.personmode;

import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;

import java.util.Collection;
import java.util.HashSet;

public class UsePersonByTypeMode implements PersonMode {
    private String _type;

    public UsePersonByTypeMode(String type) {
        _type = type;
    }

    @Override
    public Collection<PersonModel> getPersons(CustomerModel model) {
        Collection<PersonModel> persons = new HashSet<PersonModel>();

        // Every match is taken, and default persons are added only when none match.
        persons.addAll(model.getPersonsByFunction(_type));

        if (persons.size() == 0) {
            for (PersonModel m : model.getPersons()) {
                if (m.isDefault()) {
                    persons.add(m);
                }
            }
        }

        // A single person is used only as a last resort; with two or more persons and no match or
        // default, the result is empty.
        if (persons.size() == 0) {
            Collection<PersonModel> allPersons = model.getPersons();
            if (allPersons.size() == 1) {
                persons.add(allPersons.iterator().next());
            }
        }

        return persons;
    }
}
