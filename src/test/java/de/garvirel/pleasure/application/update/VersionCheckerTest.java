/*
 * Exercises VersionChecker against a StandInServer that reports a given version, pointing the
 * checker at it through the update.url system property, which each test clears in finally. When
 * the server reports the running version, no update is available and the download address is built
 * from the server URL plus a platform extension. When it reports a higher major version, an update
 * is available, and closing the update dialog by the title bar must make performUpdate return
 * false.
 */
package de.garvirel.pleasure.application.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.garvirel.pleasure.StandInServer;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.application.Resources;
import de.garvirel.pleasure.license.LicenseModel;
import de.garvirel.util.AppUtilities;

import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;

import javax.swing.JDialog;

import org.junit.Test;

/**
 * Versionsabfrage beim Start gegen den Stand-in des Update-Servers, der die laufende Version
 * meldet: kein Update, die Download-Adresse kommt aus der Antwort.
 */
public class VersionCheckerTest {

	@Test
	public void sameVersionIsNoUpdate() throws Exception {
		// Joins the version parts with dots; major 3, minor 1 and sub 4 give "3.1.4".
		String version = Application.MAJOR_VERSION + "." + Application.MINOR_VERSION + "." + Application.SUB_VERSION;
		LicenseModel license = new LicenseModel();
		license.setDatabase("pleasure");
		license.setCorporation("Muster AG");
		try (StandInServer server = new StandInServer("UpdateServer", version)) {
			System.setProperty("update.url", server.url("/version.php"));
			VersionChecker checker = new VersionChecker(license);
			assertFalse(checker.isUpdateAvailable());
			// The extension follows AppUtilities.isMacOSX: .dmg on macOS, .exe otherwise.
			assertEquals(server.url("/download/pleasure-" + version + (AppUtilities.isMacOSX() ? ".dmg" : ".exe")), checker.getDownloadURL());
		} finally {
			System.clearProperty("update.url");
		}
	}

	@Test
	public void closingTheUpdateDialogByTheTitleBarInstallsNothing() throws Exception {
		// If Application has no resources yet, a new Resources is stored in its private static
		// field by reflection.
		if (Application.getResources() == null) {
			Field field = Application.class.getDeclaredField("resources");
			field.setAccessible(true);
			field.set(null, new Resources());
		}
		// One above the running major version; a running major of 3 gives "4.0.0".
		String newer = (Application.MAJOR_VERSION + 1) + ".0.0";
		LicenseModel license = new LicenseModel();
		license.setDatabase("pleasure");
		license.setCorporation("Muster AG");
		// der Benutzer schließt den Hinweis über die Titelleiste statt mit einem Knopf
		Thread closer = new Thread(() -> {
			for (int i = 0; i < 200; i++) {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing() && "Software-Update".equals(((JDialog) w).getTitle())) {
						Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
						return;
					}
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		try (StandInServer server = new StandInServer("UpdateServer", newer)) {
			System.setProperty("update.url", server.url("/version.php"));
			// Started before the checker is created, so it is already polling when performUpdate
			// opens the dialog.
			closer.start();
			VersionChecker checker = new VersionChecker(license);
			assertTrue(checker.isUpdateAvailable());
			assertFalse("das Schließen über die Titelleiste installiert das Update", checker.performUpdate());
		} finally {
			System.clearProperty("update.url");
		}
	}
}
