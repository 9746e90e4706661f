/*
 * Sends a preview of the mailing on the calling thread. It builds a sample customer, turns it into
 * an e-mail contact with ContactCreator, and sends that over a fresh SMTP connection. The status
 * listener shows indeterminate progress while sending, is cleared on success, and shows an error
 * text when sending fails or no address is found. Exceptions other than these two are not caught
 * here.
 */
package de.garvirel.pleasure.assistent.serialmail;

import de.garvirel.event.StatusListener;
import de.garvirel.pleasure.assistent.serialmail.exception.NoAddressException;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.ContactModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.mail.SMTPConnector;
import de.garvirel.pleasure.mainwindow.contact.mail.ContactMailer;

import javax.mail.MessagingException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Ein Runnable, mit dem die Vorschau für das Mailing versendet wird.
 */
class SendPreviewRunner implements Runnable {
	private Log log = LogFactory.getLog(getClass());

	private SerialMailModel model;

	private StatusListener statusListener;

	SendPreviewRunner(SerialMailModel model, StatusListener listener) {
		this.model = model;
		this.statusListener = listener;
	}

	@Override
	public void run() {
		// Vorschaumail versenden
		statusListener.setStatusIndeterminate(true);
		statusListener.setStatus("Vorschau versenden");

		// Dummy-Kunde zum Versenden erzeugen
		CustomerModel customer = PreviewCustomerCreator.createCustomer();

		try {
			// Passing no person lets ContactCreator pick the sample customer's default or only
			// person.
			ContactCreator creator = new ContactCreator(customer, null, model);
			ContactModel contactModel = creator.getModel();

			// A new connection is opened for each preview and closed again after the single send.
			SMTPConnector smtpConnector = new SMTPConnector(ModelHelper.getPreferences());
			smtpConnector.connect();

			ContactMailer mailer = new ContactMailer(smtpConnector);
			mailer.send(contactModel, false);

			smtpConnector.close();

			statusListener.setStatusIndeterminate(false);
			statusListener.setStatus(null);
		} catch (MessagingException exc) {
			// The listener is taken out of indeterminate mode in both error branches, the same as
			// on success.
			log.error("error sending preview mail", exc);
			statusListener.setStatusIndeterminate(false);
			statusListener.setStatus("Fehler beim Versenden der Vorschau");
		} catch (NoAddressException exc) {
			log.error("no address found for preview mail", exc);
			statusListener.setStatusIndeterminate(false);
			statusListener.setStatus("Keine Adresse für die Vorschau gefunden");
		}
	}
}
