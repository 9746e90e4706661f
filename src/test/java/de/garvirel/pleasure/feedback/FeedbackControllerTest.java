/*
 * Sends feedback through the FeedbackController window and checks the mail delivered to a local
 * GreenMail SMTP server. The saved preferences name the local server with the authentication type
 * but no user. The application user is an unsaved user with an e-mail address. The test opens the
 * window on the event thread, finds it by title, enters text, clears the first checkbox and clicks
 * "Senden". It then expects one mail with the fixed recipient, the user's address as sender and
 * the text in the body, and finally waits for the window to close.
 */
package de.garvirel.pleasure.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.PreferencesModel;
import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.pleasure.backend.persistence.DatabaseTestSupport;
import de.garvirel.pleasure.mainwindow.MainWindowTestSupport;

import java.awt.Frame;
import java.awt.Window;

import javax.mail.internet.MimeMessage;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Fenster ▸ "Feedback senden ...": der Text geht über den SMTP-Server der Einstellungen
 * (GreenMail auf Port 25) an feedback@feedback.example, Absender ist der angemeldete Benutzer.
 */
public class FeedbackControllerTest {

	@Test
	public void feedbackIsMailedFromTheUser() throws Exception {
		DatabaseTestSupport.start();
		PreferencesModel preferences = ModelHelper.getPreferences();
		preferences.setSmtpServer("127.0.0.1");
		preferences.setSmtpType(PreferencesModel.SMTP_AUTHENTICATION);
		// Cleared so that no SMTP user left in the shared preferences by earlier runs goes into
		// this send.
		preferences.setSmtpUser(null);
		assertTrue(preferences.save());
		UserModel user = ModelHelper.getServices().getUserService().create();
		user.setEmail1("kunde@pleasure.example");
		// This user is never saved; MainWindowTestSupport.start replaces a user that is still new,
		// so later tests are not affected.
		Application.setUser(user);

		GreenMail smtp = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		try {
			// Constructing the controller is enough to open the window, so construction runs on
			// the event thread and the frame is then looked up among all windows.
			SwingUtilities.invokeAndWait(FeedbackController::new);
			JFrame frame = MainWindowTestSupport.waitFor(() -> {
				for (Window w : Window.getWindows()) {
					// The window must be showing and have exactly this title, so a hidden frame
					// left by another test is not picked.
					if (w instanceof JFrame && w.isShowing() && "Feedback senden".equals(((Frame) w).getTitle())) {
						return (JFrame) w;
					}
				}
				return null;
			});
			SwingUtilities.invokeAndWait(() -> {
				MainWindowTestSupport.find(frame.getContentPane(), JTextArea.class).get(0).setText("Der Export hängt.");
				MainWindowTestSupport.find(frame.getContentPane(), JCheckBox.class).get(0).setSelected(false);
				// The recursive find also reaches nested buttons, and every button labelled
				// "Senden" is clicked.
				for (AbstractButton b : MainWindowTestSupport.find(frame.getContentPane(), AbstractButton.class)) {
					if ("Senden".equals(b.getText())) {
						b.doClick();
					}
				}
			});
			// Returns false if no message arrives within 10000 ms, which fails the assertion
			// instead of reading an empty array below.
			assertTrue(smtp.waitForIncomingEmail(10000, 1));
			MimeMessage mail = smtp.getReceivedMessages()[0];
			assertEquals("feedback@feedback.example", mail.getAllRecipients()[0].toString());
			assertEquals("kunde@pleasure.example", mail.getFrom()[0].toString());
			// Only the text up to the umlaut is matched, so the check does not depend on how the
			// body encodes that character.
			assertTrue(GreenMailUtil.getBody(mail).contains("Der Export h"));
			// The window is expected to close itself once the send has gone through.
			MainWindowTestSupport.waitFor(() -> !frame.isShowing());
		} finally {
			smtp.stop();
		}
	}
}
