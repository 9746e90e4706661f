/*
 * Collects user feedback in a Swing window and mails it over SMTP without blocking the event
 * thread. The constructor creates the view and gives its button a SendAction. Each press queues a
 * Sender on one executor shared by all instances, so sends run one after another. Sender builds a
 * multipart message from the view's text and, if the checkbox is selected, adds a temporary ZIP of
 * the log directory made by createLogFileZIP. After delivery it deletes the ZIP and hides the
 * window. A messaging or I/O failure only updates the view's info label.
 */
package de.garvirel.pleasure.feedback;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.application.UserSettings;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.PreferencesModel;
import de.garvirel.pleasure.mail.SMTPConnector;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;
import javax.swing.AbstractAction;

public class FeedbackController {
	
	private static final String RECIPIENT_ADDRESS = "feedback@feedback.example";
	
	private static ExecutorService executor = Executors.newSingleThreadExecutor();
	
	private FeedbackView view = new FeedbackView();
	
	
	
	public FeedbackController() {
		// The action also supplies the button's caption, because JButton.setAction takes its text
		// from the NAME that AbstractAction's constructor sets.
		this.view.setButtonAction(new SendAction());
	}
	
	
	
	private class SendAction extends AbstractAction {
		private SendAction() {
			super("Senden");
		}
		@Override
		public void actionPerformed(ActionEvent e) {
			// The SMTP connection and the log zipping run on the executor thread, so the GUI stays
			// responsive while they work.
			executor.execute(new Sender());
		}
	}
	
	/**
	 * Uses the SMTP connector to send the message with SMTP
	 *
	 */
	private class Sender implements Runnable {
		@Override
		public void run() {
			PreferencesModel preferences = ModelHelper.getPreferences();
			SMTPConnector connector = new SMTPConnector(preferences);
			try {
				// The connection is opened before the message is built; a MessagingException from
				// here on skips to the catch block, and the user sees the error text.
				connector.connect();
				
				// create message
				Message msg = connector.createMimeMessage();
				msg.setRecipient(Message.RecipientType.TO, new InternetAddress(
						RECIPIENT_ADDRESS));
				msg.setFrom(new InternetAddress(Application.getUser()
						.getEmail()));
				msg.setSubject("[It's a Pleasure] Feedback");

				// prepare text message
				BodyPart textPart = new MimeBodyPart();
				// The text part is declared as UTF-8, so non-ASCII characters typed into the
				// description are kept.
				textPart.setContent(view.getText() + "\n\n",
						"text/plain; charset=utf-8");

				// create content
				Multipart multipart = new MimeMultipart();
				multipart.addBodyPart(textPart);

				// This stays null when no logs are attached, so the delete step after delivery is
				// skipped.
				File zipFile = null;
				if (view.attachLogFiles()) {
					zipFile = createLogFileZIP();
					BodyPart filePart = new MimeBodyPart();
					DataSource fds = new FileDataSource(zipFile);
					filePart.setDataHandler(new DataHandler(fds));
					// The attachment gets a fixed name instead of the temp file's name, which
					// createTempFile makes unique with extra characters.
					filePart.setFileName("Logs.zip");
					multipart.addBodyPart(filePart);
				}

				msg.setContent(multipart);

				view.setActionInfo("Daten werden verschickt");

				// send message
				connector.deliver(msg);

				if (zipFile != null) {
					zipFile.delete();
				}
				view.close();
				
			} catch (MessagingException e) {
				// Because view.close() is only reached after delivery, the window stays open and
				// the user can press the button again.
				view.setActionInfo("Fehler beim Versenden: " + e.getMessage());
			} catch (IOException e) {
				view.setActionInfo("Fehler beim Versenden: " + e.getMessage());
			}			
		}
	}
	
	/**
	 * Zips each regular file found directly in the log directory into a new temp file and returns
	 * it. Subdirectories are skipped, not descended into.
	 */
	private File createLogFileZIP() throws IOException {
		view.setActionInfo("Logfiles verpacken");
		File logDir = UserSettings.getInstance().getLogDirectory();
		File zipFile = File.createTempFile("Logs", ".zip");

		String[] entries = logDir.list();
		byte[] buffer = new byte[4096];

		ZipOutputStream out = new ZipOutputStream(
				new FileOutputStream(zipFile));

		URI relateTo = logDir.toURI();
		for (String fileName : entries) {
			File f = new File(logDir, fileName);
			if (f.isFile()) {
				FileInputStream in = new FileInputStream(f);
				// The entry name is the path relative to the log directory; for a directory URI
				// ending in logs/ and a file logs/app.log the entry is app.log.
				URI relativePath = relateTo.relativize(f.toURI());
				ZipEntry entry = new ZipEntry(relativePath.toString());
				out.putNextEntry(entry);

				int bytesRead;
				// read returns -1 at the end, and only bytesRead bytes are written, so a short
				// last read of, say, 1000 bytes writes no stale buffer data.
				while ((bytesRead = in.read(buffer)) != -1) {
					out.write(buffer, 0, bytesRead);
				}
				in.close();
			}
		}

		// Closing the stream writes the ZIP's central directory; before that the file cannot be
		// read as an archive.
		out.close();
		return zipFile;
	}
	
}
