/*
 * Sends a fax message through InterFaxTransmitter to an in-process GreenMail SMTP server and
 * inspects the single mail it receives. The document is a temporary file holding only a PDF header
 * line. The relay property points the transmitter at the local server. The finally block clears
 * the property and stops the server, so later tests inherit neither.
 */
package de.garvirel.pleasure.backend.fax.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import de.garvirel.pleasure.backend.fax.FaxMessage;

import java.io.File;
import java.nio.file.Files;

import javax.mail.BodyPart;
import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Fax per E-Mail (InterFaxTransmitter über SMTPConnector) an einen SMTP-Server auf diesem Rechner
 * (GreenMail auf Port 25), den "pleasure.relay.smtp" einstellt.
 */
public class InterFaxTransmitterTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void sendsDocumentToFaxAddress() throws Exception {
		File document = folder.newFile("angebot.pdf");
		Files.write(document.toPath(), "%PDF-1.4".getBytes("US-ASCII"));
		FaxMessage fax = new FaxMessage();
		fax.setFaxNumber("0049301234567");
		fax.setSubject("Angebot");
		fax.setSenderEmail("verkauf@muster.example");
		fax.setDocument(document);
		// Binding port 25 can need elevated rights on Unix-like systems, so the test may fail to
		// start the server there.
		GreenMail smtp = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		System.setProperty("pleasure.relay.smtp", "127.0.0.1");
		try {
			new InterFaxTransmitter().deliver(fax);
			MimeMessage[] received = smtp.getReceivedMessages();
			assertEquals(1, received.length);
			// The recipient is the fax number followed by a fixed fax domain, so the number must
			// reach the address unchanged.
			assertEquals("0049301234567@fax.tc", received[0].getAllRecipients()[0].toString());
			// Only the prefix is checked, because the transmitter adds a parenthesised suffix
			// after the given subject.
			assertTrue(received[0].getSubject().startsWith("Angebot ("));
			// Index 1 is the second body part, so the message must be multipart with another part
			// before the attachment; the attachment name is expected to be fixed, whatever the
			// source file is called.
			BodyPart attachment = ((Multipart) received[0].getContent()).getBodyPart(1);
			assertEquals("fax.pdf", attachment.getFileName());
		} finally {
			System.clearProperty("pleasure.relay.smtp");
			smtp.stop();
		}
	}
}
