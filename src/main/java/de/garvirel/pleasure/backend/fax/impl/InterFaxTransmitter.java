/*
 * Sends a fax as an email through the configured SMTP server. The recipient is built from the fax
 * number and a fixed domain, and the subject gets a timestamp. The message holds an empty text
 * part followed by the document as an attachment. MessagingException is logged and rethrown as
 * FaxException with a German message that keeps the cause.
 */
package de.garvirel.pleasure.backend.fax.impl;

import de.garvirel.pleasure.backend.fax.FaxException;
import de.garvirel.pleasure.backend.fax.FaxMessage;
import de.garvirel.pleasure.backend.fax.FaxTransmitter;
import de.garvirel.pleasure.mail.SMTPConnector;

import java.text.DateFormat;
import java.util.Date;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class InterFaxTransmitter implements FaxTransmitter {
	
	@Override
	public void deliver(FaxMessage msg) throws FaxException {
		// The gateway is reached by email, so the fax number becomes the local part of the
		// recipient address under a fixed domain.
		String recipient = msg.getFaxNumber();
		recipient += "@fax.tc";
		log.debug("sending to: " + recipient);
		
		// The subject becomes, for example, "Rechnung (date time)", formatted with the default
		// locale's date-time style. A null subject yields "null (...)".
		String subject = msg.getSubject();
		subject += " (";
		subject += DateFormat.getDateTimeInstance().format(new Date());
		subject += ")";
		
		log.debug("subject: " + subject);
		
		log.debug("from: " + msg.getSenderEmail());
		
		SMTPConnector connector = new SMTPConnector();
		connector.useGarviRelServer();
		try {

			connector.connect();

			// The empty text/plain part comes first, and the document goes into the second part.
			BodyPart messageBodyPart = new MimeBodyPart();
			messageBodyPart.setContent("", "text/plain");
			Multipart multipart = new MimeMultipart();
			multipart.addBodyPart(messageBodyPart);
			
			// Attach the document
			messageBodyPart = new MimeBodyPart();
			DataSource source = new FileDataSource(msg.getDocument());
			messageBodyPart.setDataHandler(new DataHandler(source));
			// The attachment is always named fax.pdf, whatever the file's real name or type.
			messageBodyPart.setFileName("fax.pdf");
			multipart.addBodyPart(messageBodyPart);
			
			// Create the message
			MimeMessage message = connector.createMimeMessage();

			// Set the subject
			message.setSubject(subject);
			message.setFrom(new InternetAddress(msg.getSenderEmail()));
			message.setRecipients(Message.RecipientType.TO, recipient);
			message.setContent(multipart);

			// Send message
			connector.deliver(message);
			connector.close();
			
		} catch (MessagingException exc) {
			// Only MessagingException is caught here; the original exception is passed on as the
			// cause.
			log.error("error sending", exc);
			throw new FaxException("Das Fax konnte nicht gesendet werden (" +
					exc.getLocalizedMessage() + ").", exc);
		}
		
		log.debug("successful");
	}

	private Log log = LogFactory.getLog(this.getClass());
}
