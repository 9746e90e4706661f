/*
 * Selects the persons named on a customer's subscriptions to one subscribeable, with the same two
 * fallbacks as the attribute and type modes.
 */
package de.garvirel.pleasure.backend.logic.personmode;

import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.customer.SubscriptionModel;
import de.garvirel.pleasure.backend.model.global.SubscribeableModel;

import java.util.Collection;
import java.util.HashSet;

public class UsePersonBySubscriptionMode implements PersonMode {
	private SubscribeableModel _subscribeable;

	public UsePersonBySubscriptionMode(SubscribeableModel m) {
		_subscribeable = m;
	}

	@Override
	public Collection<PersonModel> getPersons(CustomerModel model) {
		Collection<PersonModel> persons = new HashSet<PersonModel>();

		for (SubscriptionModel subscription : model.getSubscriptions()) {
			// Matching uses equals on the subscribeable; subscriptions without a person are
			// skipped, and the HashSet keeps a person subscribed twice only once.
			if (subscription.getSubscribeable().equals(_subscribeable)) {
				if (subscription.getPerson()!=null) persons.add(subscription.getPerson());
			}
		}

		// Defaults are consulted only when no subscription yielded a person, and the lone-person
		// fallback only when there are no defaults either.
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
