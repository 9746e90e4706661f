package de.garvirel.pleasure.application.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import de.garvirel.pleasure.StandInServer;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.license.LicenseModel;
import de.garvirel.util.AppUtilities;

import org.junit.Test;

/**
 * Versionsabfrage beim Start gegen den Stand-in des Update-Servers, der die laufende Version
 * meldet: kein Update, die Download-Adresse kommt aus der Antwort.
 */
public class VersionCheckerTest {

	@Test
	public void sameVersionIsNoUpdate() throws Exception {
		String version = Application.MAJOR_VERSION + "." + Application.MINOR_VERSION + "." + Application.SUB_VERSION;
		LicenseModel license = new LicenseModel();
		license.setDatabase("pleasure");
		license.setCorporation("Muster AG");
		try (StandInServer server = new StandInServer("UpdateServer", version)) {
			System.setProperty("update.url", server.url("/version.php"));
			VersionChecker checker = new VersionChecker(license);
			assertFalse(checker.isUpdateAvailable());
			assertEquals(server.url("/download/pleasure-" + version + (AppUtilities.isMacOSX() ? ".dmg" : ".exe")), checker.getDownloadURL());
		} finally {
			System.clearProperty("update.url");
		}
	}
}
