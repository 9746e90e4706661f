/*
 * Tests sending a contact by e-mail through a GreenMail SMTP server on local port 25. The first
 * test points the preferences at that server, saves an HTML e-mail contact, and constructs
 * SendMailController. It then inspects the received message and reloads the customer to check that
 * the contact is stored as sent. The second test cancels a ContactMailer before calling send and
 * expects the stored contact to stay unsent. Both tests read their results from a fresh
 * persistence load.
 */
package de.garvirel.pleasure.mainwindow.contact.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.ContactModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.global.PreferencesModel;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.mail.SMTPConnector;
import de.garvirel.pleasure.mainwindow.MainWindowTestSupport;

import java.util.Date;

import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import org.junit.Test;

/**
 * Kontakt als E-Mail senden, wie "Senden" in der Vorschau: SendMailController verbindet
 * sich mit dem SMTP-Server der Einstellungen (GreenMail auf Port 25), schickt die Mail und
 * speichert den Kontakt als gesendet.
 */
public class SendMailControllerTest {

	@Test
	public void sendsContactAndSavesItAsSent() throws Exception {
		MainWindowTestSupport.start();
		PreferencesModel preferences = ModelHelper.getPreferences();
		// The server is local and no SMTP user is set, with the authentication type chosen via
		// SMTP_AUTHENTICATION.
		preferences.setSmtpServer("127.0.0.1");
		preferences.setSmtpUser(null);
		preferences.setSmtpType(PreferencesModel.SMTP_AUTHENTICATION);
		CustomerModel customer = MainWindowTestSupport.customer("Mailkunde " + System.nanoTime());
		ContactModel contact = customer.createContact();
		contact.setType(ContactModel.EMAIL);
		contact.setDate(new Date());
		contact.setToAddress("kunde@muster.example");
		contact.setFromAddress("verkauf@muster.example");
		contact.setSubject("Ihre Anfrage");
		contact.setBody("<html><body><p>Guten Tag, anbei unser Angebot.</p></body></html>");
		// The contact is saved before sending so the later reload finds it.
		assertTrue(contact.save());

		GreenMail smtp = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		try {
			new SendMailController(contact);
			// The messages are read right after the constructor, without polling, so delivery is
			// expected to have finished when it returns.
			MimeMessage[] received = smtp.getReceivedMessages();
			assertEquals(1, received.length);
			assertEquals("kunde@muster.example", received[0].getAllRecipients()[0].toString());
			assertEquals("Ihre Anfrage", received[0].getSubject());
			// The HTML body is expected as the first part of a multipart message.
			String html = (String) ((Multipart) received[0].getContent()).getBodyPart(0).getContent();
			assertTrue(html, html.contains("anbei unser Angebot"));
		} finally {
			// Stopping in finally frees port 25 even when an assertion fails.
			smtp.stop();
		}
		CustomerModel loaded = PersistUtil.getInstance().loadCustomer(customer.getID(), false);
		ContactModel saved = loaded.getContacts().iterator().next();
		assertTrue(saved.isSent());
		assertEquals("Ihre Anfrage", saved.getSubject());
	}

	@Test
	public void cancelledMailIsNotSavedAsSent() throws Exception {
		MainWindowTestSupport.start();
		CustomerModel customer = MainWindowTestSupport.customer("Abbruchkunde " + System.nanoTime());
		ContactModel contact = customer.createContact();
		contact.setType(ContactModel.EMAIL);
		contact.setDate(new Date());
		contact.setToAddress("kunde@muster.example");
		contact.setFromAddress("verkauf@muster.example");
		contact.setSubject("Abgebrochen");
		contact.setBody("<html><body><p>Guten Tag</p></body></html>");
		assertTrue(contact.save());

		// abgebrochen, bevor die Mail ausgeliefert wird
		ContactMailer mailer = new ContactMailer(new SMTPConnector(ModelHelper.getPreferences()));
		// cancel comes before send, so the mail is meant to be abandoned before delivery.
		mailer.cancel();
		mailer.send(contact, true);

		CustomerModel loaded = PersistUtil.getInstance().loadCustomer(customer.getID(), false);
		// The stored contact, not the in-memory one, must still read as unsent.
		assertFalse(loaded.getContacts().iterator().next().isSent());
	}
}
