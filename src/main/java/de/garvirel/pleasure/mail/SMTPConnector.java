package de.garvirel.pleasure.mail;

import de.garvirel.pleasure.backend.model.global.PreferencesModel;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.internet.MimeMessage;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Verbindung zum SMTP-Server aus den Einstellungen: mit SMTP-Auth oder mit SMTP-after-POP (erst
 * Anmeldung per POP3 beim selben Server, dann Versand ohne Anmeldung).
 */
public class SMTPConnector {
	private static final Log log = LogFactory.getLog(SMTPConnector.class);

	private String serverName;
	private String userName;
	private String password;
	/**
	 * Used when the no-argument constructor leaves the type unset.
	 */
	private int type = PreferencesModel.SMTP_AUTHENTICATION;

	private Session session;
	private Transport transport;

	public SMTPConnector() {
	}

	public SMTPConnector(PreferencesModel preferences) {
		serverName = preferences.getSmtpServer();
		userName = preferences.getSmtpUser();
		password = preferences.getSmtpPassword();
		type = preferences.getSmtpType();
	}

	/**
	 * Versand über das Relay für Fax-Mails. Der Server wird mit der System-Property
	 * "pleasure.relay.smtp" eingestellt (Vorgabe: dieser Rechner), ohne Anmeldung.
	 */
	public void useGarviRelServer() {
		serverName = System.getProperty("pleasure.relay.smtp", "localhost");
		userName = null;
		password = null;
		// Without a user name, connect() sends without authentication even though the type is SMTP
		// auth.
		type = PreferencesModel.SMTP_AUTHENTICATION;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * {@link PreferencesModel#SMTP_AUTHENTICATION} oder {@link PreferencesModel#SMTP_AFTER_POP}.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public void connect() throws MessagingException {
		// SMTP auth is used only for that type with a non-empty user name. Otherwise the
		// connection is made without login.
		boolean auth = type == PreferencesModel.SMTP_AUTHENTICATION && StringUtils.isNotEmpty(userName);
		Properties props = new Properties();
		props.put("mail.smtp.host", serverName);
		props.put("mail.smtp.auth", String.valueOf(auth));
		// getInstance creates a new session on every connect, not the shared default session.
		session = Session.getInstance(props);

		if (type == PreferencesModel.SMTP_AFTER_POP) {
			// die POP3-Anmeldung gibt den Versand für eine Weile frei
			Store store = session.getStore("pop3");
			store.connect(serverName, userName, password);
			// Only the login matters, so the store is closed right away.
			store.close();
		}
		transport = session.getTransport("smtp");
		if (auth) {
			transport.connect(serverName, userName, password);
		} else {
			transport.connect(serverName, null, null);
		}
	}

	/**
	 * Eine neue Nachricht für diese Verbindung; erst nach {@link #connect()} aufrufen.
	 */
	public MimeMessage createMimeMessage() {
		return new MimeMessage(session);
	}

	public void deliver(Message message) throws MessagingException {
		// Transport.sendMessage does not call saveChanges itself, unlike Transport.send, so the
		// headers are updated here first.
		message.saveChanges();
		// Sends to every recipient, including Cc and Bcc.
		transport.sendMessage(message, message.getAllRecipients());
	}

	/**
	 * Schließt die Verbindung; auch mehrfach oder ohne Verbindung erlaubt.
	 */
	public void close() {
		if (transport != null) {
			try {
				transport.close();
			} catch (MessagingException exc) {
				log.warn("Fehler beim Schließen der SMTP-Verbindung", exc);
			}
		}
	}
}
