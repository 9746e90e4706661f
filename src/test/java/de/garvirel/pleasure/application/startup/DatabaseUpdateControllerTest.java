/*
 * Runs DatabaseUpdateController.check against a live test database that is reached through JDBC
 * with the license model's user and password. A current schema passes. A version above
 * UpdateRegistry.getCurrentVersion is refused and leaves a visible warning dialog. A failing
 * update step must pass its exception on and leave performingupdate false. Every change to the
 * databaseversion table is undone in a finally block, so the shared database is left as it was
 * found.
 */
package de.garvirel.pleasure.application.startup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.persistence.DatabaseTestSupport;
import de.garvirel.pleasure.backend.persistence.PostgresConfiguration;
import de.garvirel.pleasure.backend.persistence.update.UpdateRegistry;
import de.garvirel.pleasure.backend.persistence.update.UpdateTask;
import de.garvirel.pleasure.license.LicenseModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Collections;

import javax.swing.JDialog;
import javax.swing.JLabel;

import org.junit.Before;
import org.junit.Test;

/**
 * DatabaseUpdateController.check() gegen die mit create-postgres.sql geladene Testdatenbank.
 */
public class DatabaseUpdateControllerTest {

    /**
     * Built by DatabaseTestSupport; passed both to Application.setLicense and to each controller.
     */
    private final LicenseModel model = DatabaseTestSupport.licenseModel();
    private PostgresConfiguration configuration;

    /**
     * Runs before each test, so every test gets a fresh PostgresConfiguration from the same
     * license model.
     */
    @Before
    public void configure() {
        // wie StartupController.init, mit der Konfiguration, die PersistUtil.configure baut
        Application.setLicense(model);
        configuration = new PostgresConfiguration(model);
    }

    @Test
    public void loadedSchemaIsCurrent() throws Exception {
        assertTrue(new DatabaseUpdateController(model, configuration).check());
    }

    @Test
    public void databaseNewerThanTheProgramIsRefused() throws Exception {
        // A separate connection lets the test read and rewrite databaseversion directly, beside
        // the controller.
        try (Connection connection = DriverManager.getConnection(configuration.getConnectionURL(),
                model.getUser(), model.getPassword())) {
            long stamp;
            try (Statement statement = connection.createStatement();
                    ResultSet rs = statement.executeQuery("select version from databaseversion")) {
                // Assumes the table has a row; the saved version is written back in the finally
                // block.
                rs.next();
                stamp = rs.getLong(1);
            }
            // For example, if the registry's current version is 42, the row becomes 43 and check
            // must return false.
            setVersion(connection, UpdateRegistry.getCurrentVersion() + 1);
            try {
                assertFalse(new DatabaseUpdateController(model, configuration).check());
                // the warning is open; its own button would end the program
                JDialog warning = findDialog("Die Datenbank-Version ist nicht mit dieser Programm-Version kompatibel.");
                assertTrue("Hinweis auf die zu neue Datenbank fehlt", warning != null);
                warning.dispose();
            } finally {
                // Restores the stamp even after a failed assertion, so loadedSchemaIsCurrent still
                // finds a current schema.
                setVersion(connection, stamp);
            }
        }
    }

    @Test
    public void aFailingUpdateStillClearsTheRunningFlag() throws Exception {
        DatabaseUpdateController controller = new DatabaseUpdateController(model, configuration);
        assertTrue(controller.check());
        // ein Update-Schritt, der mit einem ungeprüften Fehler abbricht
        UpdateTask failing = new UpdateTask() {
            public int getVersion() {
                return UpdateRegistry.getCurrentVersion();
            }

            public boolean perform(Connection connection) {
                throw new IllegalStateException("Test: Update bricht ab");
            }

            public boolean haltOnError() {
                return true;
            }
        };
        set(controller, "toPerform", Collections.singletonList(failing));
        set(controller, "dialog", new DatabaseUpdateDialog());
        try (Connection connection = DriverManager.getConnection(configuration.getConnectionURL(),
                model.getUser(), model.getPassword())) {
            try {
                controller.performUpdates();
                fail("der Fehler des Update-Schritts geht verloren");
            } catch (IllegalStateException expected) {
                // der Fehler erreicht den Aufrufer
            }
            try (Statement statement = connection.createStatement();
                    ResultSet rs = statement.executeQuery("select performingupdate from databaseversion")) {
                rs.next();
                // If the flag stayed true, the database would look as if an update were still
                // running.
                assertFalse("jeder weitere Start gilt als laufendes Update", rs.getBoolean(1));
            } finally {
                try (Statement statement = connection.createStatement()) {
                    // Resets the flag whatever the outcome, so the shared database is never left
                    // marked as updating.
                    statement.executeUpdate("update databaseversion set performingupdate = false");
                }
            }
        }
    }

    private static void set(DatabaseUpdateController controller, String name, Object value) throws Exception {
        Field field = DatabaseUpdateController.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(controller, value);
    }

    private static void setVersion(Connection connection, long version) throws Exception {
        // There is no where clause, so every row of databaseversion gets the new version.
        try (PreparedStatement statement = connection.prepareStatement("update databaseversion set version = ?")) {
            statement.setLong(1, version);
            statement.executeUpdate();
        }
    }

    /**
     * Scans all AWT windows for a visible JDialog holding a label with exactly this text; returns
     * null if none matches.
     */
    private static JDialog findDialog(String message) {
        for (Window window : Window.getWindows()) {
            if (window instanceof JDialog && window.isVisible() && hasLabel((JDialog) window, message)) {
                return (JDialog) window;
            }
        }
        return null;
    }

    /**
     * Walks the component tree depth first; the label text must match exactly.
     */
    private static boolean hasLabel(Container container, String text) {
        for (Component c : container.getComponents()) {
            if ((c instanceof JLabel && text.equals(((JLabel) c).getText()))
                    || (c instanceof Container && hasLabel((Container) c, text))) {
                return true;
            }
        }
        return false;
    }
}
