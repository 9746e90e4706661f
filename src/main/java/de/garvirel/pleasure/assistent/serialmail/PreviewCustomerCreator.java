/*
 * Builds an unsaved private sample customer for the mailing preview. The customer has one default
 * female person, whose salutation is derived from her title and sex, and one default e-mail
 * communication tied to that person. That communication holds the logged-in user's own address, so
 * the preview is addressed to the user.
 */
package de.garvirel.pleasure.assistent.serialmail;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.pleasure.backend.model.misc.Sex;
import de.garvirel.pleasure.backend.model.misc.impl.GermanSalutation;

/**
 * Kleine Hilfsklasse, die für die Vorschau ein CustomerModel erstellt.
 */
class PreviewCustomerCreator {
	public static CustomerModel createCustomer() {
		CustomerModel customer = ModelHelper.createCustomer();
		customer.setPrivat(true);

		PersonModel person = customer.createPerson();
		person.setLabelTitle("Frau");
		person.setFirstName("Henriette");
		person.setLastName("Dimplmoser");
		person.setSex(Sex.FEMALE);
		// The salutation is computed after title, names and sex are set, because GermanSalutation
		// reads them from the person.
		person.setSalutation(new GermanSalutation(person).getString());
		person.setDefault(true);

		customer.setName(person.getReverseCompositeName());

		UserModel user = Application.getUser();

		CommunicationModel email = customer.createCommunication();
		email.setIsDefault(true);
		email.setType(CommunicationModel.EMAIL);
		email.setPerson(person);
		email.setContent(user.getEmail());
		customer.getCommunications().add(email);

		// The person is the customer's only person, so ContactCreator's single-person fallback
		// also finds her.
		customer.getPersons().add(person);
		return customer;
	}
}
