/*
 * Sends a serial mail for a set of two customers through a local GreenMail SMTP server, then
 * checks the delivered messages and the stored contacts. A second test checks that reading the
 * mail form into a model replaces the model's attachments. The customer helper gives each customer
 * a default person who owns the default e-mail communication, and the recipients table turns the
 * set into the runner's sending data. The preferences are changed before the runner is built.
 */
package de.garvirel.pleasure.assistent.serialmail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.ContactModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.global.PreferencesModel;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.backend.set.CustomerSetImpl;
import de.garvirel.pleasure.mainwindow.MainWindowTestSupport;

import java.io.File;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.mail.internet.MimeMessage;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Serienmail wie "Start" im Assistenten: die Empfänger einer Kundenmenge gehen an den
 * SerialMailRunner, der je Empfänger eine Mail über den SMTP-Server der Einstellungen (GreenMail)
 * schickt und den Kontakt speichert.
 */
public class SerialMailRunnerTest {

	/**
	 * Builds a customer whose default person owns the default "e-mail" communication; both saves
	 * are asserted.
	 */
	private static CustomerModel customer(String name, String email) {
		CustomerModel customer = MainWindowTestSupport.customer(name);
		PersonModel person = customer.createPerson();
		person.setLastName(name);
		person.setDefault(true);
		assertTrue(person.save());
		CommunicationModel mail = customer.createCommunication();
		mail.setType("e-mail");
		mail.setContent(email);
		mail.setPerson(person);
		mail.setIsDefault(true);
		assertTrue(mail.save());
		return customer;
	}

	@Test
	public void sendsOneMailPerRecipient() throws Exception {
		MainWindowTestSupport.start();
		PreferencesModel preferences = ModelHelper.getPreferences();
		preferences.setSmtpServer("127.0.0.1");
		preferences.setSmtpUser(null);
		preferences.setSmtpType(PreferencesModel.SMTP_AUTHENTICATION);
		// The shared nanoTime id makes names and addresses unique, so messages or contacts from
		// earlier runs cannot be mistaken for this run's.
		long id = System.nanoTime();
		CustomerSetImpl set = new CustomerSetImpl();
		set.add(customer("Anna " + id, "anna" + id + "@muster.example"));
		set.add(customer("Bernd " + id, "bernd" + id + "@muster.example"));
		RecipientsTableModel recipients = new RecipientsTableModel();
		recipients.setData(set);

		SerialMailModel model = new SerialMailModel();
		model.setSubject("Neuigkeiten");
		model.setBodyTemplate("<p>Unser neues Programm ist da.</p>");
		model.setFromAddress("verkauf@muster.example");
		model.setDate(new Date());
		// Started before the runner and stopped in finally, even when an assertion fails, so the
		// port is freed for the next test.
		GreenMail smtp = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		try {
			SerialMailRunner runner = new SerialMailRunner(model);
			runner.setData(recipients.getDataForSending());
			// run() is called directly on the test thread, so sending has finished before the
			// received messages are read.
			runner.run();
			MimeMessage[] received = smtp.getReceivedMessages();
			// Worked case: two customers with one address each give exactly two messages, whose
			// subjects are checked and whose first recipients are collected.
			assertEquals(2, received.length);
			Set<String> to = new HashSet<String>();
			for (MimeMessage message : received) {
				assertEquals("Neuigkeiten", message.getSubject());
				to.add(message.getAllRecipients()[0].toString());
			}
			assertTrue(to.contains("anna" + id + "@muster.example"));
			assertTrue(to.contains("bernd" + id + "@muster.example"));
		} finally {
			smtp.stop();
		}
		// set.elements() yields customer IDs; each reloaded customer must have exactly one
		// contact, marked as sent.
		for (Long customerID : set.elements()) {
			CustomerModel loaded = PersistUtil.getInstance().loadCustomer(customerID, false);
			assertEquals(1, loaded.getContacts().size());
			ContactModel contact = loaded.getContacts().iterator().next();
			assertTrue(contact.isSent());
		}
	}

	@Test
	public void theFormReplacesTheAttachmentsOfTheModel() throws Exception {
		MainWindowTestSupport.start();
		SerialMailModel model = new SerialMailModel();
		model.addAttachments(Collections.singleton(new File("entfernt.pdf")));
		// das Formular ohne Anhang in ein Modell einlesen, das schon einen Anhang hat
		SwingUtilities.invokeAndWait(() -> new SerialMailPanel().interfaceToModel(model));
		assertTrue(model.getAttachments().isEmpty());
	}
}
