/*
 * Sends one contact's mail as soon as it is constructed. It shows an indeterminate progress
 * monitor with a cancel button, connects the SMTP connector and calls send with saveAfterSend
 * true, so the contact is marked sent on delivery. A MessagingException is shown in an error
 * dialog, and the finally block closes the monitor and the connection in all cases.
 */
package de.garvirel.pleasure.mainwindow.contact.mail;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.ContactModel;
import de.garvirel.pleasure.gui.dialog.ExceptionDialog;
import de.garvirel.pleasure.mail.SMTPConnector;
import de.garvirel.ui.swing.WJProgressMonitor;
import de.garvirel.util.WJResources;

import java.awt.event.ActionEvent;

import javax.mail.MessagingException;
import javax.swing.AbstractAction;

public class SendMailController
{	
	public SendMailController(ContactModel model)
	{
		final SMTPConnector smtpConnector = new SMTPConnector(ModelHelper.getPreferences());
		final ContactMailer mailer = new ContactMailer(smtpConnector);
		final WJProgressMonitor progressMonitor = new WJProgressMonitor("E-Mail Verschicken");
		progressMonitor.setStatusIndeterminate(true);
		// Cancel closes the connection and the monitor and sets the mailer's flag, which send
		// checks just before delivery.
		progressMonitor.setButtonAction(new AbstractAction("Abbrechen") {
			public void actionPerformed(ActionEvent e)
			{
				smtpConnector.close();
				progressMonitor.close();
				mailer.cancel();
			}
		});
		progressMonitor.show();
		progressMonitor.setStatus("Verbinden mit "+smtpConnector.getServerName());
		try
		{
			// The connection is opened before send, which delivers through the same connector.
			smtpConnector.connect();
			mailer.send(model, true);
		}
		catch (MessagingException exc)
		{
			ExceptionDialog dlg = new ExceptionDialog(exc);
			dlg.setIcon(WJResources.getLoader().getIcon("images/dialog/web_48.png"));
			dlg.setTitle("\u00dcbermittlungsfehler");
			dlg.setHeader("Fehler beim Senden der Email: "+exc.getMessage());
			dlg.show();
		}
		finally
		{
			// Runs even after a cancel has already closed both.
			progressMonitor.close();
			smtpConnector.close();
		}
	}
}
