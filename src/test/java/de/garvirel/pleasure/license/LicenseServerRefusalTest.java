package de.garvirel.pleasure.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import de.garvirel.pleasure.StandInServer;
import de.garvirel.pleasure.application.startup.LicenseUpdater;

import org.junit.Test;

/**
 * Abgleich einer ungültigen Lizenz mit dem Lizenzserver (LicenseUpdater, LicenseLoader) gegen den
 * Stand-in, der jeden Code ablehnt: die Lizenz bleibt unverändert und ungültig.
 */
public class LicenseServerRefusalTest {

	@Test
	public void refusedCodeLeavesLicenseUnchanged() throws Exception {
		LicenseModel model = new LicenseModel();
		model.setLicenseCode("ABCDE-12345-FGHIJ");
		model.setHost("db.local");
		model.setCorporation("Muster AG");
		try (StandInServer server = new StandInServer("LicenseServer")) {
			// license.url sends LicenseUpdater to the local server. It is cleared in finally.
			System.setProperty("license.url", server.url("/license/verify.php"));
			// false means the refused code changed nothing.
			assertFalse(LicenseUpdater.updateLicenseModel(model));
		} finally {
			System.clearProperty("license.url");
		}
		// The host is untouched and the license stays invalid.
		assertEquals("db.local", model.getHost());
		assertFalse(LicenseValidator.isValid(model));
	}
}
