/*
 * Builds an HTML email for a contact and delivers it over SMTP. transform renders the contact's
 * XML form to HTML with an XSL stylesheet, either the contact's own style or a default loaded from
 * the classpath. send puts that HTML into a multipart message with an optional inline signature
 * image and every attachment file that exists, sets recipients and sender, and delivers through
 * the SMTPConnector unless cancel was called first. The cancelled flag is the only state shared
 * between cancel and send.
 */
package de.garvirel.pleasure.mainwindow.contact.mail;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.ContactModel;
import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.pleasure.mail.SMTPConnector;
import de.garvirel.pleasure.mainwindow.contact.ContactXMLModel;

import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Collection;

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
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ContactMailer
{
	private SMTPConnector smtp;
	/**
	 * Set by cancel and never reset, so once set every later send on this instance skips delivery.
	 */
	private boolean cancelled = false;
	
	private static Log log = LogFactory.getLog(ContactMailer.class);

	public ContactMailer(SMTPConnector smtp)
	{
		this.smtp = smtp;
	}
	
	public void cancel()
	{
		cancelled = true;
	}
	
	public static String transform(ContactXMLModel xml)
	{
		try
		{
			Source xslSource;
			// With no style on the contact, the bundled stylesheet is loaded from the classpath.
			if (xml.getModel().getStyle() == null)
			{
				log.info("using default HTMLMail.xsl");
				String xslPath = "de/garvirel/pleasure/mainwindow/contact/mail/HTMLMail.xsl";
				InputStream xslStream = ContactMailer.class.getClassLoader().getResourceAsStream(xslPath);
				xslSource = new StreamSource(xslStream);
			}
			else
			{
				// A custom style carries its stylesheet as XSL text.
				xslSource = new StreamSource(new StringReader(xml.getModel().getStyle().getXsl()));
			}
			
			// The contact is serialized to XML, and that XML is the input the stylesheet renders.
			String rawXml = xml.toXML();
			Source xmlSource = new StreamSource(new StringReader(rawXml));
			TransformerFactory factory = TransformerFactory.newInstance();
			Transformer transformer = factory.newTransformer(xslSource);
			StringWriter writer = new StringWriter();
			Result res = new StreamResult(writer);
			transformer.transform(xmlSource, res);
			return writer.getBuffer().toString();
		}
		catch (TransformerException e)
		{
			e.printStackTrace();
			// On a transform error the caller gets null, and send then stops with an exception.
			return null;
		}
	}
	
	public void send(ContactModel model, boolean saveAfterSend)
	throws MessagingException
	{
		ContactXMLModel xml = new ContactXMLModel(model);
		// A null result means the transform failed, and send stops here before any message is
		// built.
		String text = ContactMailer.transform(xml);
		if (text == null)
		{
			throw new MessagingException("Der Text der E-Mail konnte nicht erstellt werden.");
		}
		MimeMessage message = smtp.createMimeMessage();
		// Create body part
		BodyPart bodyPart = new MimeBodyPart();
		// The HTML body is declared as UTF-8.
		bodyPart.setContent(text, "text/html; charset=utf-8");
		// Create a Multipart
		Multipart multipart = new MimeMultipart();
		// Add body part to multi part
		multipart.addBodyPart(bodyPart);
		// add signature picture
		File signatureFile = xml.getSignatureFile();
		if (signatureFile != null)
		{
			BodyPart signatureFilePart = new MimeBodyPart();
			DataSource fds = new FileDataSource(signatureFile);
	        signatureFilePart.setDataHandler(new DataHandler(fds));
	        // The Content-ID lets HTML in the same message refer to this image as cid:signature.
	        signatureFilePart.setHeader("Content-ID", "<signature>");
			signatureFilePart.setFileName("signature.jpg");
			multipart.addBodyPart(signatureFilePart);
		}
		// Further parts are the attachments
		Collection<File> files = model.getAttachments();
		for (File file : files)
		{
			// Paths that are missing or are directories are skipped without error.
			if (file.exists() && file.isFile())
			{
				MimeBodyPart attachmentPart = new MimeBodyPart();
				DataSource source = new FileDataSource(file);
				attachmentPart.setDataHandler(new DataHandler(source));
				attachmentPart.setFileName(file.getName());
				multipart.addBodyPart(attachmentPart);
			}
		}

		// Put parts in message
		message.setContent(multipart);
		// In developer mode the mail goes to a fixed address, and the real recipient is only
		// logged.
		if (Application.DEVELOPER_MODE)
		{
			log.warn("DEVELOPER MODE! NOT sending to "+model.getToAddress());
			message.addRecipient(Message.RecipientType.TO, new InternetAddress("developer@mail.example"));
		}
		else
		{
			log.info("sending to "+model.getToAddress());
			message.addRecipient(Message.RecipientType.TO, new InternetAddress(model.getToAddress()));
		}
		InternetAddress from;
		// The sender is the contact's from address if set; otherwise the email of the user named
		// on the contact, falling back to the logged-in user when no name is set or the lookup
		// returns null.
		if (model.getFromAddress() != null)
		{
			from = new InternetAddress(model.getFromAddress());
		}
		else
		{
			String userName = model.getUserName();
			UserModel user;
			if (userName == null)
			{
				user = Application.getUser();
			}
			else
			{
				user = ModelHelper.getServices().getUserService().getByLogin(userName);
				if (user == null)
				{
					user = Application.getUser();
				}
			}
			from = new InternetAddress(user.getEmail());
		}
		message.setFrom(from);
		log.info("sending from "+from.getAddress());
		if (model.getCcAddress() != null)
		{
			message.addRecipient(Message.RecipientType.CC, new InternetAddress(model.getCcAddress()));
		}
		if (model.getBccAddress() != null)
		{
			message.addRecipient(Message.RecipientType.BCC, new InternetAddress(model.getBccAddress()));
		}
		// With this option the sender also gets a blind copy.
		if (model.isBccToSender())
		{
			message.addRecipient(Message.RecipientType.BCC, from);
		}
		message.setSubject(model.getSubject());
		// A cancelled mail is not delivered.
		boolean deliver = !cancelled;
		if (deliver)
		{
			smtp.deliver(message);
		}
		// Marks the contact as sent and saves it only when the mail was delivered.
		if (saveAfterSend && deliver)
		{
			model.setSent(true);
			model.save();
		}
		// The signature image is removed after the message is handled, whether delivered or
		// cancelled.
		if (signatureFile != null)
		{
			signatureFile.delete();
		}
	}
}
