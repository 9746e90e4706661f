/*
 * Replays the first program start in steps that share static state, so the tests run in name
 * order. A static initializer points the program at its own test database. BeforeClass moves
 * user.home to an empty folder, resets the UserSettings singleton and runs Application.main. step1
 * takes the StartupController from the licence view, step2 moves the existing users aside on a
 * kept connection and logs in the first user, and step2b tests the saved login. step3 checks the
 * main window and quitting. AfterClass restores user.home and the saved users over the same
 * connection.
 */
package de.garvirel.pleasure.application.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.application.Password;
import de.garvirel.pleasure.application.UserSettings;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.pleasure.backend.persistence.DatabaseTestSupport;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.license.LicenseModel;
import de.garvirel.pleasure.mainwindow.MainFrame;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.security.Permission;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Der Programmstart, wie ihn ein Benutzer erlebt: Application.main bis zur
 * Lizenzansicht, dahinter die Schritte von StartupController.init ab PersistUtil.configure mit der
 * Testdatenbank (leere Tabelle users). Die Schritte bauen aufeinander auf.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartupControllerTest {

    static {
        // eine eigene, frisch geladene Datenbank: der erste Start braucht eine leere Tabelle users
        System.setProperty("pleasure.db.name", System.getProperty("pleasure.db.startup", "pleasure_test_startup"));
    }

    /**
     * Static initializers run in text order, so the database name above is already set when the
     * licence model is created.
     */
    private static final LicenseModel MODEL = DatabaseTestSupport.licenseModel();
    private static String home;
    private static StartupController controller;
    /**
     * Opened in step2 and kept open until AfterClass, because the temp table saved_users exists
     * only in this session.
     */
    private static Connection users;

    @BeforeClass
    public static void startProgram() throws Exception {
        home = System.getProperty("user.home");
        // ein Benutzerordner ohne license.xml; UserSettings merkt sich den Ordner beim ersten Aufruf
        System.setProperty("user.home", Files.createTempDirectory("pleasure-home").toString());
        // Clears the cached UserSettings instance so the next getInstance reads the new user.home.
        Field settings = UserSettings.class.getDeclaredField("instance");
        settings.setAccessible(true);
        settings.set(null, null);
        // die Standardwährung kommt aus dem Land der Locale (deutscher Arbeitsplatz)
        if (Locale.getDefault().getCountry().isEmpty()) {
            Locale.setDefault(Locale.GERMANY);
        }
        Application.main(new String[0]);
    }

    @AfterClass
    public static void restore() throws Exception {
        System.setProperty("user.home", home);
        Application.setUser(null);
        // Null when step2 did not get far enough to open the connection; then there is nothing to
        // restore.
        if (users != null) {
            try (Statement statement = users.createStatement()) {
                statement.executeUpdate("delete from users");
                // Restores the users that step2 moved into saved_users, after removing those the
                // test created.
                statement.executeUpdate("insert into users select * from saved_users");
            }
            users.close();
        }
    }

    @Test
    public void step1_withoutLicenceFileTheLicenceViewIsShown() throws Exception {
        // Polls every 100 ms, for at most 30 seconds, until the licence view is showing.
        NoValidLicenseView view = waitFor(() -> find(NoValidLicenseView.class));
        assertFalse(UserSettings.getInstance().getLicenseFile().exists());
        // The private controller field gives later steps the running StartupController.
        Field field = NoValidLicenseView.class.getDeclaredField("controller");
        field.setAccessible(true);
        controller = (StartupController) field.get(view);
    }

    @Test
    public void step2_firstUserIsCreatedAndOnlyTheRightPasswordLogsIn() throws Exception {
        // Benutzer anderer Tests bis zum Ende beiseite legen: der Start sieht eine leere Tabelle
        users = connect();
        try (Statement statement = users.createStatement()) {
            statement.execute("create temp table saved_users as select * from users");
            statement.executeUpdate("delete from users");
        }
        // hinter der Lizenzprüfung weiter wie StartupController.init
        Application.setLicense(MODEL);
        PersistUtil.getInstance().configure(MODEL);
        assertTrue(new DatabaseUpdateController(MODEL, PersistUtil.getInstance().getConnector().getConfiguration()).check());
        // startDatabaseAndLogin is private and is reached by reflection, with the same licence
        // model configured above.
        Method login = StartupController.class.getDeclaredMethod("startDatabaseAndLogin", LicenseModel.class);
        login.setAccessible(true);
        login.invoke(controller, MODEL);

        // der erste Benutzer wird angelegt und als einziger ohne Passwort angemeldet
        UserModel user = ModelHelper.getServices().getUserService().getByLogin("user");
        assertNotNull(user);
        assertTrue(Password.check("eismond", user.getPasswordHash()));
        assertEquals(user, Application.getUser());
        waitFor(StartupControllerTest::mainFrame);

        Application.setUser(null);
        // run() is called directly, so each login finishes on the test thread before the
        // assertion; the wrong password leaves no user set.
        controller.new LoginThread("user", "falsch", false).run();
        assertNull(Application.getUser());
        controller.new LoginThread("user", "eismond", false).run();
        assertEquals("user", Application.getUser().getLoginName());
    }

    @Test
    public void step2b_savedLoginKeepsNoPasswordAndStillLogsIn() throws Exception {
        // angemeldet mit "Anmeldung speichern"
        LoginView view = new LoginView(controller);
        find(view, JCheckBox.class).setSelected(true);
        Field field = StartupController.class.getDeclaredField("loginView");
        field.setAccessible(true);
        // LoginThread reads the save-login checkbox through the controller's loginView, so the
        // ticked view is put there.
        field.set(controller, view);
        Preferences prefs = Preferences.userNodeForPackage(Application.class);
        try {
            controller.new LoginThread("user", "eismond", false).run();
            String saved = prefs.get(StartupController.KEY_PASSWORD, null);
            assertNotEquals("eismond", saved);

            // der nächste Start meldet mit dem Gemerkten an, ein altes Klartext-Passwort nicht mehr
            Application.setUser(null);
            // The third argument marks a saved login: the stored value logs in, while the plain
            // password given this way does not.
            controller.new LoginThread("user", saved, true).run();
            assertEquals("user", Application.getUser().getLoginName());
            Application.setUser(null);
            controller.new LoginThread("user", "eismond", true).run();
            assertNull(Application.getUser());
        } finally {
            // Removes the stored login and sets the user again, so step3 starts logged in and
            // later runs see no saved login.
            prefs.remove(StartupController.KEY_USERNAME);
            prefs.remove(StartupController.KEY_PASSWORD);
            Application.setUser(ModelHelper.getServices().getUserService().getByLogin("user"));
        }
    }

    @Test
    public void step3_mainWindowShowsTabsMenusAndAsksBeforeQuitting() throws Exception {
        MainFrame main = waitFor(StartupControllerTest::mainFrame);
        JFrame frame = main.getFrame();
        List<String> menus = new ArrayList<>();
        JMenuBar bar = frame.getJMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++) {
            menus.add(bar.getMenu(i).getText());
        }
        assertEquals(Arrays.asList("Ablage", "Bearbeiten", "Suche", "Verlauf", "Aktionen", "Auswertung", "Fenster"), menus);
        // The content pane is a split pane whose left side is the set manager view.
        JSplitPane split = (JSplitPane) frame.getContentPane();
        assertSame(SetUtil.getManager().getView(), split.getLeftComponent());

        // das Dashboard weicht dem Kundenbereich mit seinen Reitern
        main.toggleDashboard();
        for (String key : new String[] { "basedata", "flow", "contacts", "procedures", "account", "subscriptions", "activityrecord" }) {
            String title = Application.getResources().getString(key);
            // waitFor needs a non-null result, so the condition returns the title once a showing
            // label has it.
            waitFor(() -> hasLabel(frame, title) ? title : null);
        }

        CountDownLatch exit = new CountDownLatch(1);
        // A one-element array so the anonymous security manager can write the exit status.
        int[] status = { -1 };
        // Every permission is allowed; only System.exit is caught, its status recorded and the
        // latch released, and the thrown exception stops the JVM from exiting.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int s) {
                status[0] = s;
                exit.countDown();
                throw new SecurityException("Test: System.exit abgefangen");
            }
        });
        try {
            // Posting WINDOW_CLOSING to the event queue acts like closing the main window, which
            // opens the quit question.
            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
            JDialog ask = waitFor(() -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && "It's a Pleasure beenden?".equals(((JDialog) w).getTitle())) {
                        return (JDialog) w;
                    }
                }
                return null;
            });
            SwingUtilities.invokeAndWait(() -> button(ask, "Beenden").doClick());
            // Waits up to 20 seconds for the exit call and expects status 0.
            assertTrue("Beenden ruft System.exit nicht auf", exit.await(20, TimeUnit.SECONDS));
            assertEquals(0, status[0]);
        } finally {
            // Always removes the security manager again, even when a wait fails.
            System.setSecurityManager(null);
        }
        try (Connection connection = connect(); Statement statement = connection.createStatement();
                ResultSet rs = statement.executeQuery("select lastpingdate from users where loginname = 'user'")) {
            assertTrue(rs.next());
            // Quitting must clear lastpingdate, which marks the user as logged off.
            assertNull("Benutzer beim Beenden nicht abgemeldet", rs.getTimestamp(1));
        }
    }

    private static Connection connect() throws Exception {
        return DriverManager.getConnection("jdbc:postgresql://" + MODEL.getHost() + ":" + MODEL.getPort() + "/"
                + MODEL.getDatabase(), MODEL.getUser(), MODEL.getPassword());
    }

    /**
     * Null while the main frame is still being built or is not yet showing, so waitFor keeps
     * polling.
     */
    private static MainFrame mainFrame() {
        if (Application.isConstructingMainFrame()) {
            return null;
        }
        MainFrame main = Application.getMainFrame();
        return main != null && main.getFrame().isShowing() ? main : null;
    }

    /**
     * Polls up to 300 times at 100 ms intervals, about 30 seconds, and returns the first non-null
     * result.
     */
    private static <T> T waitFor(Supplier<T> condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            T result = condition.get();
            if (result != null) {
                return result;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("nicht erschienen");
    }

    /**
     * Per window takes the first match in depth-first order, and returns it only if it is showing;
     * otherwise the next window is searched.
     */
    private static <T extends Component> T find(Class<T> type) {
        for (Window window : Window.getWindows()) {
            T found = find(window, type);
            if (found != null && found.isShowing()) {
                return found;
            }
        }
        return null;
    }

    /**
     * Checks each child before descending into it, so an outer match wins over one nested inside
     * it.
     */
    private static <T extends Component> T find(Container container, Class<T> type) {
        for (Component c : container.getComponents()) {
            if (type.isInstance(c)) {
                return type.cast(c);
            }
            T found = c instanceof Container ? find((Container) c, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Only labels that are showing count, so labels on hidden tabs do not match.
     */
    private static boolean hasLabel(Container container, String text) {
        for (Component c : container.getComponents()) {
            if ((c instanceof JLabel && c.isShowing() && text.equals(((JLabel) c).getText()))
                    || (c instanceof Container && hasLabel((Container) c, text))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Depth-first search for a button with exactly this text; null when none exists.
     */
    private static AbstractButton button(Container container, String text) {
        for (Component c : container.getComponents()) {
            AbstractButton found = c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())
                    ? (AbstractButton) c : c instanceof Container ? button((Container) c, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
