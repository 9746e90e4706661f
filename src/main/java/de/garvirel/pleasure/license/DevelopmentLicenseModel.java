/*
 * Preset license model for a local development database, with fixed connection values, license
 * code and checksum, and SSL off.
 */
package de.garvirel.pleasure.license;

public class DevelopmentLicenseModel extends LicenseModel {

	public DevelopmentLicenseModel() {
		setHost("localhost");
		setPort("5432");
		setCorporation("Development");
		setUser("www");
		setPassword("PASSWORD_PLACEHOLDER");
		setDatabase("pleasure");
		
		setLicenseCode("XXXXX-XXXXX-XXXXX");
		setChecksum("1013");
		setUseSSL(false);
	}
	
}
