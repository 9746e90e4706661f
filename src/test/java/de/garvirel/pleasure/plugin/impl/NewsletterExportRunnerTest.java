/*
 * Creates a newsletter type and one customer. The customer has a person, an e-mail communication
 * for that person and an active subscription to the type. NewsletterExportRunner then runs on the
 * test thread with postProcess overridden to capture the finished document. The root's note
 * attribute must equal the type name, and exactly one recipient with the given e-mail must be
 * listed.
 */
package de.garvirel.pleasure.plugin.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.NewsletterSubscriptionModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.global.impl.NewsletterTypeImpl;
import de.garvirel.pleasure.backend.persistence.DatabaseTestSupport;

import org.dom4j.Document;
import org.junit.Test;

/**
 * Empfänger eines Newsletter-Typs exportieren: NewsletterExportRunner sammelt die aktiven
 * Abonnenten mit ihrer E-Mail-Adresse; postProcess bekommt das fertige Dokument statt es zu
 * speichern.
 */
public class NewsletterExportRunnerTest {

	@Test
	public void exportsActiveSubscribersWithTheirAddress() throws Exception {
		DatabaseTestSupport.start();
		NewsletterTypeImpl type = new NewsletterTypeImpl();
		type.setName("Neuheiten " + System.nanoTime());
		type.setImageUploadConfigurationXML("");
		assertTrue(type.save());

		CustomerModel customer = ModelHelper.createCustomer();
		customer.setName("Leser AG");
		assertTrue(customer.save());
		PersonModel person = customer.createPerson();
		person.setFirstName("Lena");
		person.setLastName("Leser");
		assertTrue(person.save());
		CommunicationModel email = customer.createCommunication();
		email.setType("e-mail");
		email.setContent("lena@leser.example");
		// The address is tied to the same person as the subscription, which is the recipient
		// checked below.
		email.setPerson(person);
		assertTrue(email.save());
		NewsletterSubscriptionModel subscription = customer.createNewsletterSubscription();
		subscription.setType(type);
		subscription.setPerson(person);
		subscription.setActive(true);
		assertTrue(subscription.save());

		// An array holder lets the anonymous subclass store the document where the assertions can
		// read it.
		final Document[] exported = new Document[1];
		// run() is called directly rather than on another thread, so postProcess has finished
		// before the assertions below.
		new NewsletterExportRunner(type) {
			@Override
			protected void postProcess(Document xdoc) {
				exported[0] = xdoc;
			}
		}.run();

		// Reads the note attribute, the count of recipient children, and the email text of the
		// first recipient from the root element.
		assertEquals(type.getName(), exported[0].getRootElement().attributeValue("note"));
		assertEquals(1, exported[0].getRootElement().elements("recipient").size());
		assertEquals("lena@leser.example", exported[0].getRootElement().element("recipient").elementText("email"));
	}
}
