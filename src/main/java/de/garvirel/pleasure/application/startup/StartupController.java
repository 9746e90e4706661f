/*
 * Runs program start-up on a splash window: it picks a license, checks it and the program version,
 * prepares the database, makes sure a user exists, logs a user in and then opens the main window.
 * Control passes from the constructor to a background loadConfigFile, then to init,
 * startDatabaseAndLogin and finally startApplication on the Swing thread; LoginThread is used when
 * credentials must be checked. All steps share the splash frame and the login view. Saved login
 * data lives in the user preferences node of the Application package. Other exits lead to a
 * license-dialog restart, a new-version download or a connection-error view.
 */
package de.garvirel.pleasure.application.startup;

import de.garvirel.event.ProcessAdapter;
import de.garvirel.event.ProcessEvent;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.application.OSXApplicationHandler;
import de.garvirel.pleasure.application.Password;
import de.garvirel.pleasure.application.update.DownloadController;
import de.garvirel.pleasure.application.update.VersionChecker;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.backend.service.UserService;
import de.garvirel.pleasure.catalog.CatalogTreeModel;
import de.garvirel.pleasure.license.LicenseController;
import de.garvirel.pleasure.license.LicenseModel;
import de.garvirel.pleasure.license.LicenseValidator;
import de.garvirel.util.AppUtilities;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.security.MessageDigest;
import java.util.Collection;
import java.util.HashSet;
import java.util.prefs.Preferences;

import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Steuert den Programmstart: Lizenzauswahl, Pr&uuml;fung der Datenbank und
 * Anmeldung des Benutzers.
 */
public class StartupController {
    /**
     * Preference keys for saved auto-login data; the password entry holds the user's password
     * hash, not the plain password.
     */
    public static final String KEY_USERNAME = "username";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_CONFIGFILE = "configfile";
    public static final String KEY_SERVERNAME = "servername";
    
    /**
     * Splash window shared by every start-up step. It is assigned on the Swing thread before any
     * background step runs.
     */
    protected SplashFrame frame;
    /**
     * Stays null until a login form is shown. LoginThread.loginFailed checks for null to choose
     * between building the form and shaking the window.
     */
    private LoginView loginView;
    private Log log = LogFactory.getLog(this.getClass());
    private Preferences prefs = Preferences.userNodeForPackage(Application.class);

    /**
     * Konstruktor startet das Fenster und sucht nach einem Konfigurationsfile
     * und versucht dieses einzulesen.
     */
    public StartupController() {
        // The frame is created on the Swing thread first, so both threads below are started only
        // once frame is set and loadConfigFile can use it.
        SwingUtilities.invokeLater(() -> { 
           frame = new SplashFrame(); 
           frame.setStatus("  ");
           
            new Thread(() -> loadConfigFile()).start();
            // The sorted locale list is fetched on its own thread at the same time as license
            // loading; its result is not kept here.
            new Thread(() -> ModelHelper.getServices().getLocaleService().getSortedAvailableLocales()).start();
        });
       
       // These log lines run on the calling thread and may appear before the splash frame exists.
       log.warn("It's a Pleasure " + Application.getVersionInfo() + " starting");
       log.warn("Java Version " + System.getProperty("java.version"));
    }
    
    /**
     * Closes the splash window; restartWithLicenseDialog calls this before it builds a fresh
     * controller.
     */
    public void destroy() {
        frame.dispose();
    }
    
    /**
     * Lädt die Konfiguration aus dem gespeicherten Konfigurationsfile.
     */
    protected void loadConfigFile() {
        // Runs off the Swing thread. The number of usable licenses decides the next screen: none,
        // exactly one or several.
        Collection<LicenseModel> licenses = LicenseController.getInstance().getLicenses();

        // for development use localhost
        if (Application.DEVELOPER_MODE) {
            log.info("finding local licenses for development-mode");
            // In developer mode only licenses whose host equals exactly "localhost" are kept, so
            // three remote licenses and one local one leave a single entry.
            Collection<LicenseModel> filtered = new HashSet<LicenseModel>();
            
            for (LicenseModel license : licenses) {
                if (license.getHost().equals("localhost")) {
                    filtered.add(license);
                }
            }
            
            licenses = filtered;
        }
        
        frame.clearStatus();
        
        if (licenses.size() == 0) {
            NoValidLicenseView noValidLicenseView = new NoValidLicenseView(this);
            frame.setContent(noValidLicenseView);
            frame.setDefaultButton(noValidLicenseView.getDefaultButton());
        } else if (licenses.size() == 1) {
        	// With exactly one license no choice is offered and start-up continues directly with
        	// init.
        	LicenseModel m = licenses.iterator().next();
        	log.info("connecting to " + m.getHost() + "/" + m.getDatabase());
            init(m);
        } else {
            log.info("found " + licenses.size() + " servers");
            // With two or more licenses the user picks a server from the list.
            ServerSelectView selectView = new ServerSelectView(this);
            selectView.setServerList(licenses);
            frame.setContent(selectView);
            frame.setDefaultButton(selectView.getDefaultButton());
        }
    }

    /**
     * Initialisiert nachdem ein Konfigurationsfile gefunden wurde die
     * PersistUtil Komponente und startet anschliessend den Loginthread.
     */
    public void init(final LicenseModel model) {
        // Checks the license, then the program version, then configures persistence and the
        // database; each failed check ends this call early.
        frame.setStatus(Application.getResources().getString("startup.checkinglicense"));
        
        if (!LicenseValidator.isValid(model)) {
            frame.setStatus("Lizenz synchronisieren");
            log.info("updating license data from server");
            
            // After a successful server update, init is called again so the refreshed license
            // passes through the same check; if the update fails, the license dialog takes over.
            if (LicenseUpdater.updateLicenseModel(model)) {
                log.info("update successful");
                init(model);
            } else {
                restartWithLicenseDialog();
            }
            
            // Stops this call here, because the recursive call or the dialog continues start-up.
            return;
        }
        
        frame.serverSelected();
        
        // The version check is skipped in developer mode.
        if (!Application.DEVELOPER_MODE) {
            frame.setStatus(Application.getResources().getString("startup.checkingversion"));
            VersionChecker checker = new VersionChecker(model);
            // If a newer version is required, the splash is hidden and the download controller
            // takes over; start-up does not continue.
            if (checker.performUpdate()) {
                frame.setVisible(false);
                new DownloadController(checker.getDownloadURL(), model, true);
                return;
            }
        }

        Application.setLicense(model);
        // Must run before getConnector() below, because the update controller needs the connector
        // configuration built from this license.
        PersistUtil.getInstance().configure(model);
        
        log.info("checking database version");
        frame.setStatus(Application.getResources().getString("startup.checkingdatabase"));
        
        DatabaseUpdateController dbUpdate = new DatabaseUpdateController(model, 
                PersistUtil.getInstance().getConnector().getConfiguration());
        
        // The listener is attached before check() so that a database update started by check() can
        // resume login when it finishes.
        dbUpdate.setProcessListener(new ProcessAdapter() {
            @Override
            public void processFinished(ProcessEvent event) {
                startDatabaseAndLogin(model);
            }
        });
        
        try {
            // check() returning true means no update is needed, so login starts at once; otherwise
            // the listener above resumes it later.
            if (dbUpdate.check()) {
                // database is up to date
                startDatabaseAndLogin(model);
            }
        } catch (Exception exc) {
            // Any failure while checking the database replaces the splash content with the
            // connection-error view and clears the status.
            log.error("unable to connect to db", exc);
            exc.printStackTrace();
            frame.setContent(new NoConnectionView(this));
            frame.setStatus(null);
        }
    }
    
    /**
     * Shows the license dialog. Once it is closed, a new thread disposes this splash and builds a
     * new controller, so all of start-up reruns with the changed licenses.
     */
    private void restartWithLicenseDialog() {
        LicenseController.getInstance().showDialog(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                Thread t = new Thread() {
                    @Override
                    public void run() {
                        StartupController.this.destroy();
                        new StartupController();
                    }
                };
                t.start();
            }
        });
    }
    
    /**
     * Starts the connector, then makes sure at least one user exists and that every user has a
     * password hash, then logs in directly, automatically or through the form.
     */
    private void startDatabaseAndLogin(LicenseModel model) {
        frame.setStatus(Application.getResources().getString("startup.connecting") + " " + model.getHost());
        PersistUtil.getInstance().getConnector().start();
        
        UserService service = ModelHelper.getServices().getUserService();
        
        // An empty user table gets one administrator account with preset values so that a login is
        // possible.
        if (service.getAll().size() == 0) {
            log.warn("creating user");
            frame.setStatus("Benutzer anlegen ...");
            
            UserModel user = service.create();
            user.setAdmin(true);
            user.setFullName("It's a Pleasure");
            user.setLoginName("user");
            
            try {
                user.setPasswordHash(Password.getSaltedHash("eismond"));
            } catch (Exception e1) {
            }
            
            user.setEmail1("info@pleasure.example");
            user.setTelNumber("01234-567890");
            
            // If saving the first user fails, start-up stops on the connection-error view.
            if (!user.save()) {
                NoConnectionView noConnectionView = new NoConnectionView(this);
                frame.setContent(noConnectionView);
                frame.setDefaultButton(noConnectionView.getDefaultButton());
                frame.clearStatus();
                
                return;
            }
            
            // Reloads the user list so that getAll below includes the user just saved.
            service.refresh();
        }
        
        frame.setStatus(Application.getResources().getString("startup.loadingusers"));
        ModelHelper.getServices().getUserService();

        // Users still holding only a plain password are converted: the password is hashed and the
        // plain value cleared. Errors are logged per user and the loop continues.
        for (UserModel user : service.getAll()) {
            if (user.getPasswordHash() == null) {
                try {
                    String pwd = user.getPassword();
                    
                    if (StringUtils.isEmpty(pwd)) {
                        // An empty or null password is replaced by a fixed placeholder before
                        // hashing, so every user ends up with a hash.
                        pwd = "emptyPassword";
                    }
                    user.setPasswordHash(Password.getSaltedHash(pwd));
                    user.setPassword(null);
                    user.save();
                } catch (Exception exc) {
                    log.error("error creating password hash", exc);
                }
            }
        }

        // With exactly one user there is no login prompt; that user becomes the current user at
        // once.
        if (service.getAll().size() == 1) {
            UserModel user = service.getAll().iterator().next();
            Application.setUser(user);
            user.ping(false);            
            SwingUtilities.invokeLater(() -> startApplication());
        } else {
            // These literals match KEY_USERNAME and KEY_PASSWORD. Auto-login runs only when both
            // values are stored and Alt is not held on the splash.
            String username = prefs.get("username", null);
            String password = prefs.get("password", null);
            if (username != null && password != null && !frame.isAltPressed()) {
                log.info("autologin using: " + username);
                // Passes the stored hash with isAutoLogin true, so LoginThread compares hashes
                // instead of checking a password.
                LoginThread t = new LoginThread(username, password, true);
                t.start();
            } else {
                loginView = new LoginView(this);
                frame.setContent(loginView);
                frame.setDefaultButton(loginView.getDefaultButton());
                frame.clearStatus();
            }
        }
    }
    
    /**
     * Runs on the Swing thread: it builds the main frame, hides the splash and then starts
     * background cache loading.
     */
    private void startApplication() {
        frame.setStatus(Application.getResources().getString("startup.startinginterface"));
        
        // The OS X handler is created before the main frame.
        if (AppUtilities.isMacOSX()) {
            new OSXApplicationHandler();
        }
        
        Application.createMainFrame();
        frame.setVisible(false);
        
        new AfterStartThread().start();
    }
    
    /**
     * Runs after the main frame exists, because it reports progress through that frame's status
     * listener.
     */
    public class AfterStartThread extends Thread {
        public AfterStartThread() {
            super("StartupController.AfterStartThread");
        }
        
        @Override
        public void run() {
            Application.getMainFrame().getStatusListener().setStatus("Kundencache aktualisieren ...");
            // The customer cache is reloaded first, then the person cache, and the status is
            // cleared after both; the catalog is requested last.
            ModelHelper.getCustomerCache().reload();
            ModelHelper.getPersonCache().reload();
            Application.getMainFrame().getStatusListener().clearStatus();
            
            // load catalog in background
            CatalogTreeModel.sharedInstance();
        }
    }

    /**
     * Thread um die User/Passwort Daten zu prüfen und bei Erfolg die
     * Anwendung zu starten.
     */
    public class LoginThread extends Thread {
        /**
         * For auto-login this holds the stored password hash; for a manual login it holds the
         * typed password.
         */
        private String username;
        private String password;
        private boolean isAutoLogin;

        public LoginThread(String us, String pw, boolean b) {
            super("StartupController.LoginThread");

            this.username = us;
            this.password = pw;
            isAutoLogin = b;
        }
        
        /**
         * Shows the login form on a failed auto-login, or shakes the splash if the form is already
         * visible, and in both cases re-enables the form.
         */
        private void loginFailed() {
            log.warn("Login failed for user " + username);
            if (loginView == null) {
                loginView = new LoginView(StartupController.this);
                frame.setContent(loginView);
                frame.setDefaultButton(loginView.getDefaultButton());
                frame.clearStatus();
            } else {
                EarthQuakeCenter quake = new EarthQuakeCenter(frame);
                quake.startShake();
            }
            
            loginView.setEnabled(true);
        }
        
        @Override
        public void run() {
            // An unknown login name, a missing password or a user without a hash counts as a
            // failed login.
            UserModel user = ModelHelper.getServices().getUserService().getByLogin(username);
            
            if (user == null || password == null || user.getPasswordHash() == null) {
                loginFailed();
                return;
            }
            
            // Auto-login compares the stored hash bytes with the user's hash using
            // MessageDigest.isEqual; a manual login verifies the typed password against the salted
            // hash.
            try {
                // the auto-login brings the saved password hash, not the password
                if (isAutoLogin ? MessageDigest.isEqual(password.getBytes(), user.getPasswordHash().getBytes())
                        : Password.check(password, user.getPasswordHash())) {
                    user.ping(false);
                    Application.setUser(user);
                    
                    if (!isAutoLogin) {
                        // user was explicitly logged in, save login data (the password hash only)
                        if (loginView.isAutoLoginSelected()) {
                            // Only a manual login changes the saved data: it stores the name and
                            // hash when auto-login is ticked and removes both entries otherwise.
                            log.info("saving login for: " + username);
                            prefs.put(KEY_USERNAME, username);
                            prefs.put(KEY_PASSWORD, user.getPasswordHash());
                        } else {
                            log.info("removing login information");
                            prefs.remove(KEY_USERNAME);
                            prefs.remove(KEY_PASSWORD);
                        }
                    }
                    
                    // The main window is opened on the Swing thread.
                    SwingUtilities.invokeLater(() -> startApplication());
                } else {
                    loginFailed();
                }
            } catch (Exception e) {
                // Errors during verification are only logged; loginFailed is not called for them.
                log.error("unable to verify password", e);
            }
        }
    }
}
