/*
 * Preset license model for the demo connection, with fixed host, port, corporation, user, database
 * and license code, SSL on, and isDemoLicense answering true.
 */
package de.garvirel.pleasure.license;

public class DemoLicenseModel extends LicenseModel {

	public DemoLicenseModel() {
		setHost("demo.example");
		setPort("5432");
		setCorporation("Demo Corporation GmbH");
		setUser("demo_user");
		setPassword("PASSWORD_PLACEHOLDER");
		setDatabase("demo");
		
		setLicenseCode("XXXXX-XXXXX-XXXXX");
		setUseSSL(true);
	}

	@Override
	public boolean isDemoLicense() {
		return true;
	}	
	
}
