/*
 * Builds one e-mail contact for a customer from a serial mailing, in a single constructor pass. It
 * first settles the recipient person and looks up the address. It then renders the body template
 * with Velocity against a context made from customer and person. Last, it copies the mailing's
 * sender, date, subject, style, signature, user name and attachments and picks a salutation. The
 * result is read through getModel().
 */
package de.garvirel.pleasure.assistent.serialmail;

import de.garvirel.pleasure.assistent.serialmail.exception.NoAddressException;
import de.garvirel.pleasure.backend.model.customer.ContactModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.util.CustomerUtils;
import de.garvirel.pleasure.textmodule.ContextDataModel;
import de.garvirel.pleasure.util.velocity.VelocityRenderer;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

class ContactCreator {
	private CustomerModel customer;

	private PersonModel person;

	private ContactModel model;

	private Log log = LogFactory.getLog(getClass());

	public ContactCreator(CustomerModel c, PersonModel p, SerialMailModel serialMail) throws NoAddressException {
		this.customer = c;
		this.person = p;

		// With no person given, the customer's default person is used, or the only person if there
		// is exactly one. With several persons and no default, person stays null, and the
		// salutation below then comes from the mailing.
		if (person == null) {
			person = customer.getDefaultPerson();
			if (person == null && customer.getPersons().size() == 1) {
				person = customer.getPersons().iterator().next();
			}
		}

		String bodyTemplate = serialMail.getBodyTemplate();
		String email = CustomerUtils.findEMail(customer, person);

		// A missing address aborts before createContact, so nothing is created for this customer
		// and the caller receives NoAddressException.
		if (email == null) {
			log.info("No E-Mail-Address found for ID: " + customer.getID());
			throw new NoAddressException();
		}

		ContextDataModel context = new ContextDataModel(customer, person);
		String body = VelocityRenderer.renderTextModule(bodyTemplate, context);

		// If rendering yields null, the constructor returns before createContact, and getModel()
		// then returns null.
		if (body == null) {
			return;
		}

		model = customer.createContact();
		model.setPerson(person);
		model.setBody(body);

		model.setFromAddress(serialMail.getFromAddress());
		model.setToAddress(email);

		model.setDate(serialMail.getDate());
		model.setSubject(serialMail.getSubject());
		model.setStyle(serialMail.getStyle());

		// Feste Anrede: immer die Anrede des Mailings, persönliche: persönliche Anrede bevorzugen
		if (person != null && serialMail.getMode() != SerialMailModel.SALUTATION_FIXED) {
			String salutation;
			if (serialMail.getMode() == SerialMailModel.SALUTATION_PERSONAL) {
				if (StringUtils.isBlank(person.getPersonalSalutation())) {
					salutation = person.getSalutation();
				} else {
					salutation = person.getPersonalSalutation();
				}
			} else {
				salutation = person.getSalutation();
			}

			log.debug("using salutation: " + salutation);

			if (StringUtils.isBlank(salutation)) {
				model.setSalutation(serialMail.getSalutation());
			} else {
				model.setSalutation(salutation);
			}
		} else {
			// Reached in fixed mode or when no person could be resolved.
			model.setSalutation(serialMail.getSalutation());
		}

		model.setType(ContactModel.EMAIL);
		model.setInternalSubject(serialMail.getSubject());

		model.setSignatureText(serialMail.getSignatureText());
		model.setSignatureSVG(serialMail.getSignatureSVG());
		model.setUserName(serialMail.getUserName());

		model.setAttachments(serialMail.getAttachments());
	}

	/**
	 * Returns null when rendering the body gave null.
	 */
	public ContactModel getModel() {
		return model;
	}
}
