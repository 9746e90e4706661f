/*
 * Sets a license that allows exactly one user more than now exist, then adds a user through the
 * admin view on the event thread. It checks the stored name and that the password hash matches the
 * plain text. It checks that the user count went up by one and that "Neu" is now disabled. The
 * original license is put back after the test.
 */
package de.garvirel.pleasure.administration;

import static de.garvirel.pleasure.administration.AdminTestSupport.button;
import static de.garvirel.pleasure.administration.AdminTestSupport.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.garvirel.pleasure.administration.component.top.UserTopComponent;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.application.Password;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.pleasure.backend.persistence.DatabaseTestSupport;
import de.garvirel.pleasure.license.LicenseModel;

import javax.swing.JComponent;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * Administration ▸ Benutzer. Ein neuer Benutzer wird mit Login, E-Mail und Passwort
 * gespeichert (gesalzener Hash); danach ist "Neu" gesperrt, sobald die Lizenz keine weiteren
 * Benutzer erlaubt.
 */
public class UserAdministrationTest {

	/**
	 * The license is captured when the test instance is created, before the test replaces it, so
	 * the After method can restore it for other tests.
	 */
	private final LicenseModel before = Application.getLicense();

	@After
	public void restoreLicense() {
		Application.setLicense(before);
	}

	@Test
	public void newUserIsSavedAndTheLicenceLimitsAdding() throws Exception {
		DatabaseTestSupport.start();
		AdminTestSupport.resources();
		int users = ModelHelper.getServices().getUserService().getAll().size();
		LicenseModel license = DatabaseTestSupport.licenseModel();
		// Allowing users + 1 means the save below reaches the limit exactly. Example: with 3 users
		// the limit is 4, and after one save "Neu" must be disabled.
		license.setClientCount(users + 1);
		Application.setLicense(license);

		UserTopComponent component = new UserTopComponent();
		JComponent view = component.getView();
		String login = "neu" + System.nanoTime();
		SwingUtilities.invokeAndWait(() -> {
			component.init();
			// Checking the button before adding shows that the limit, not a general lock, disables
			// it later.
			assertTrue(button(view, "Neu").isEnabled());
			button(view, "Neu").doClick();
			field(view, "Name", JTextField.class).setText("Nora Neu");
			field(view, "Login", JTextField.class).setText(login);
			field(view, "Passwort", JPasswordField.class).setText("geheim");
			field(view, "e-mail", JTextField.class).setText("nora@muster.example");
			button(view, "Speichern").doClick();
		});

		UserModel saved = ModelHelper.getServices().getUserService().getByLogin(login);
		assertEquals("Nora Neu", saved.getFullName());
		// The password is stored only as a hash, so it is checked through Password.check instead
		// of by comparing strings.
		assertTrue(Password.check("geheim", saved.getPasswordHash()));
		assertEquals(users + 1, ModelHelper.getServices().getUserService().getAll().size());
		// The view is queried after the save, outside the event-thread block; by then the count
		// equals the license limit.
		assertFalse(button(view, "Neu").isEnabled());
	}
}
