package de.garvirel.pleasure.mainwindow;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.application.Password;
import de.garvirel.pleasure.application.UserSettings;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.pleasure.backend.persistence.DatabaseTestSupport;
import de.garvirel.pleasure.backend.service.AbstractService;
import de.garvirel.pleasure.backend.service.UserService;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

/**
 * Das Hauptfenster wie nach Start und Anmeldung (StartupController.startApplication) mit der
 * Testdatenbank und dem Benutzer "test"; einmal je JVM, ein schon offenes Hauptfenster wird
 * weiterverwendet.
 */
public final class MainWindowTestSupport {

	private MainWindowTestSupport() {
	}

	/**
	 * Returns the shown main frame. The application itself is started only while no resources
	 * exist.
	 */
	public static synchronized MainFrame start() throws Exception {
		DatabaseTestSupport.start();
		if (Application.getResources() == null) {
			// ein Benutzerordner ohne license.xml: Application.main zeigt nur die Lizenzansicht
			System.setProperty("user.home", Files.createTempDirectory("pleasure-home").toString());
			// Resets the UserSettings singleton so it is rebuilt under the new user.home.
			Field settings = UserSettings.class.getDeclaredField("instance");
			settings.setAccessible(true);
			settings.set(null, null);
			Application.main(new String[0]);
			// Waits until the started application has set its resources.
			waitFor(Application::getResources);
		}
		if (Application.getLicense() == null) {
			// Without a license.xml no license is loaded, so the test database settings are used.
			Application.setLicense(DatabaseTestSupport.licenseModel());
		}
		// ein anderer Test kann einen nicht gespeicherten Benutzer hinterlassen
		if (Application.getUser() == null || Application.getUser().isNew()) {
			UserService service = ModelHelper.getServices().getUserService();
			// Refresh so that a "test" user saved earlier is found instead of being created twice.
			service.refresh();
			UserModel user = service.getByLogin("test");
			if (user == null) {
				user = service.create();
				user.setAdmin(true);
				user.setFullName("Test");
				user.setLoginName("test");
				user.setEmail1("test@pleasure.example");
				user.setPasswordHash(Password.getSaltedHash("test"));
				if (!user.save()) {
					throw new IllegalStateException("Benutzer nicht gespeichert");
				}
				// Refresh again so the service knows the user just saved.
				service.refresh();
			}
			Application.setUser(user);
		}
		// die Aufgaben des angemeldeten Benutzers (wie "Aufgaben anderer Benutzer anzeigen")
		ModelHelper.getServices().getToDoService().setUsersToInclude(Collections.singleton(Application.getUser().getLoginName()));
		// Created and shown on the event thread.
		SwingUtilities.invokeAndWait(Application::createMainFrame);
		MainFrame frame = Application.getMainFrame();
		SwingUtilities.invokeAndWait(frame::show);
		return frame;
	}

	/**
	 * Meldet den Benutzer ab und lässt den Benutzer-Service beim nächsten Zugriff neu laden, wie
	 * bei einem neuen Programmstart (StartupControllerTest erwartet das in derselben JVM).
	 */
	public static synchronized void finish() throws Exception {
		Application.setUser(null);
		// The field name must match the one declared in AbstractService, or this reflection fails.
		Field initialized = AbstractService.class.getDeclaredField("initialized");
		initialized.setAccessible(true);
		initialized.set(ModelHelper.getServices().getUserService(), false);
	}

	/** Ein gespeicherter Kunde, im Kunden-Cache wie nach dem Anlegen im Programm. */
	public static CustomerModel customer(String name) {
		CustomerModel customer = ModelHelper.createCustomer();
		customer.setName(name);
		if (!customer.save()) {
			throw new IllegalStateException("Kunde nicht gespeichert");
		}
		// Put in the cache so views that read the cache see the customer without a reload.
		ModelHelper.getCustomerCache().put(customer);
		return customer;
	}

	/**
	 * Polls every 100 ms up to 300 times, about 30 s in all. Null and Boolean.FALSE both mean "not
	 * yet". Exceptions from the condition are not caught.
	 */
	public static <T> T waitFor(Supplier<T> condition) throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			T result = condition.get();
			if (result != null && !Boolean.FALSE.equals(result)) {
				return result;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("nicht erschienen");
	}

	public static Dialog dialog(String title) throws InterruptedException {
		return waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle())) {
					return (Dialog) w;
				}
			}
			return null;
		});
	}

	/**
	 * Depth-first over all nested components. A match that is also a container is searched
	 * further.
	 */
	public static <T> List<T> find(Container container, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component c : container.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				found.addAll(find((Container) c, type));
			}
		}
		return found;
	}
}
