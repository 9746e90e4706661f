package de.garvirel.pleasure.backend.persistence;

import de.garvirel.pleasure.license.LicenseModel;

import java.util.Locale;

import org.hibernate.Session;

/**
 * Gemeinsame Datenbank-Einrichtung der Tests: eine mit src/main/resources/sql/create-postgres.sql
 * geladene PostgreSQL-Datenbank. Die Verbindung kommt aus den System-Properties pleasure.db.host,
 * .port, .name, .user, .password oder den Umgebungsvariablen PLEASURE_DB_HOST, _PORT, _NAME, _USER,
 * _PASSWORD; sonst gilt localhost:5432/pleasure_test mit Benutzer und Passwort pleasure.
 */
public final class DatabaseTestSupport {

	/**
	 * Guarded by the class lock of start(). It is set only after a session has opened, so after a
	 * failed start the next caller tries again.
	 */
	private static boolean started = false;

	private DatabaseTestSupport() {
	}

	/**
	 * Order of lookup is system property, then environment variable, then the default. For "host"
	 * that is pleasure.db.host, then PLEASURE_DB_HOST.
	 */
	private static String setting(String key, String defaultValue) {
		String value = System.getProperty("pleasure.db." + key);
		if (value == null) {
			value = System.getenv("PLEASURE_DB_" + key.toUpperCase());
		}
		return value != null ? value : defaultValue;
	}

	/**
	 * Verbindungsdaten wie aus einer Lizenz, die StartupController.init weiterreicht.
	 */
	public static LicenseModel licenseModel() {
		LicenseModel model = new LicenseModel();
		model.setCorporation("Test");
		model.setHost(setting("host", "localhost"));
		model.setPort(setting("port", "5432"));
		model.setDatabase(setting("name", "pleasure_test"));
		model.setUser(setting("user", "pleasure"));
		model.setPassword(setting("password", "pleasure"));
		model.setUseSSL(false);
		return model;
	}

	/**
	 * Konfiguriert PersistUtil wie StartupController.init und baut die Session-Factory wie
	 * startDatabaseAndLogin; geschieht einmal je JVM.
	 */
	public static synchronized PersistUtil start() {
		PersistUtil util = PersistUtil.getInstance();
		if (!started) {
			// Ohne Land im Locale (z.B. C.UTF-8) findet CurrencyService keine Standardwährung;
			// das Programm läuft auf deutschen Arbeitsplätzen.
			if (Locale.getDefault().getCountry().isEmpty()) {
				Locale.setDefault(Locale.GERMANY);
			}
			util.configure(licenseModel());
			util.getConnector().start();
			Session session = util.getConnector().openSession();
			// A null session counts as a failed start. The exception leaves started false.
			if (session == null) {
				throw new IllegalStateException("Session-Factory konnte nicht erzeugt werden");
			}
			session.close();
			started = true;
		}
		return util;
	}
}
