/*
 * Builds Hibernate settings for a PostgreSQL connection from a LicenseModel. The constructor sets
 * dialect, driver, URL, user and password. When the model's useSSL() is true it also adds
 * certificate-verification and require-SSL properties, and getConnectionURL appends an ssl flag,
 * so both switch together on the same model value.
 */
package de.garvirel.pleasure.backend.persistence;

import de.garvirel.pleasure.license.LicenseModel;

import org.hibernate.cfg.Environment;

public class PostgresConfiguration extends AbstractConfiguration
{
	/********************************************************************************************
	 * Attribute
	 ********************************************************************************************/

	/** Konfiguration */
	private LicenseModel model;

	/********************************************************************************************
	 * Konstruktor
	 ********************************************************************************************/

	public PostgresConfiguration(LicenseModel licenseModel)
	{
		// Assigned before any setProperty call because getConnectionURL, called a few lines below,
		// reads this field; moving the assignment later would make that call dereference a null
		// model.
		model = licenseModel;

		// Konfiguration daten ermitteln
		setProperty(Environment.DIALECT, "org.hibernate.dialect.PostgreSQLDialect");
		setProperty(Environment.DRIVER, getDriverClassName());
		setProperty(Environment.URL, getConnectionURL());
		setProperty(Environment.USER, licenseModel.getUser());
		setProperty(Environment.PASS, licenseModel.getPassword());

		// The SSL properties and the URL flag both come from useSSL(), so they cannot disagree.
		if (licenseModel.useSSL())
		{
			setProperty("hibernate.connection.verifyServerCertificate", "true");
			setProperty("hibernate.connection.requireSSL", "true");
		}
	}

	/********************************************************************************************
	 * Getter/Setter
	 ********************************************************************************************/

	@Override	
	public String getDriverClassName()
	{
		return "org.postgresql.Driver";
	}

	@Override
	public String getConnectionURL()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("jdbc:postgresql://");
		sb.append(model.getHost()).append(":");
		sb.append(model.getPort()).append("/");
		sb.append(model.getDatabase());
		if (model.useSSL())
		{
			sb.append("?ssl=true");
		}
		return sb.toString();
	}
}
