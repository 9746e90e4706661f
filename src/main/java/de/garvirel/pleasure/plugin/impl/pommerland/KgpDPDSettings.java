/*
 * Fills the inherited DPD settings with fixed values for this plugin: partner and user
 * credentials, sender name and address, customer number and the default parcel content.
 */
package de.garvirel.pleasure.plugin.impl.pommerland;

import de.garvirel.pleasure.parcel.dpd.DPDSettings;

public class KgpDPDSettings extends DPDSettings {

	public KgpDPDSettings() {
		partnerCredentialsName = "DPD Cloud Service Alpha2";
		partnerCredentialsToken = "PARTNER_TOKEN_PLACEHOLDER";
		userCredentialsCloudUserID = "CLOUD_USER_ID_PLACEHOLDER";
		userCredentialsToken = "USER_TOKEN_PLACEHOLDER";
		name = "Beispielhof eG";
		address = "Musterweg 1\n 12345 Musterstadt";
		customerNumber = "CUSTOMER_NUMBER_PLACEHOLDER";
		defaultContent = "Tee";
	}
}
