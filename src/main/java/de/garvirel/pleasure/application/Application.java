/*
 * Holds the process-wide state in static fields: user, license, resources, main window, plugin
 * handler, task queue and the listener lists. The static initializer runs before main and sets up
 * the session ID, system properties, locale and log4j. main queues font and Resources setup on the
 * Swing thread, then hands control to StartupController. createMainFrame builds the main window
 * once and then notifies the started listeners on a background thread. quit asks each quit
 * listener in turn and exits only if none of them vetoes.
 */
package de.garvirel.pleasure.application;

import com.explodingpixels.macwidgets.plaf.SourceListTreeUI;

import de.garvirel.pleasure.application.changelog.ChangeLogViewer;
import de.garvirel.pleasure.application.startup.StartupController;
import de.garvirel.pleasure.application.startup.listener.FOPInitializer;
import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.license.LicenseModel;
import de.garvirel.pleasure.mainwindow.MainFrame;
import de.garvirel.pleasure.plugin.PluginHandler;
import de.garvirel.util.AppUtilities;
import de.garvirel.util.WJResources;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.log4j.PropertyConfigurator;

public class Application {
	
	public static boolean DEVELOPER_MODE = false;
	public static int MAJOR_VERSION = 1;
	public static int MINOR_VERSION = 8;
	public static int SUB_VERSION = 41;
	public static String SET_DOCUMENT_SUFFIX = ".set";
	/**
	 * Random for each run, and fixed in the static initializer before any other code can read it.
	 */
	public static final UUID SESSION_ID;

	private static List<AppQuittingListener> appQuittingListeners = new LinkedList<AppQuittingListener>();
	private static List<AppStartedListener> appStartedListeners = new LinkedList<AppStartedListener>();
	private static TaskQueue taskQueue = new TaskQueue();
	private static Log4JConfiguration log4JConfiguration;
	private static MainFrame mainFrame;
	private static Resources resources;
	private static UserModel user;
	private static Log log;
	private static PluginHandler pluginHandler;
	private static LicenseModel license;
	
	private static boolean constructingMainFrame = false;
	private static AccessService accessService = new AccessService();
	
	public static TaskQueue getTaskQueue() {
		return taskQueue;
	}
	
	public static LicenseModel getLicense() {
		return license;
	}
	
	public static AccessService getAccessService() {
		return accessService;
	}

	public static void setLicense(LicenseModel license) {
		Application.license = license;
	}

	static {
		SESSION_ID = UUID.randomUUID();
	
		// Set in the static initializer so they are in place before main touches any Swing class;
		// the toolkit reads the Mac menu properties when it starts.
		System.setProperty("apple.laf.useScreenMenuBar", "true");
		System.setProperty("com.apple.mrj.application.apple.menu.about.name", "It's a Pleasure");
		System.setProperty("file.encoding", "UTF-8");
		// fall back to the legacy merge sort
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
		
		// change locale to German
		String country = System.getProperty("user.country");
		// Only a DE country property switches the default locale to Germany; every other case
		// keeps the JVM default.
		if ("DE".equals(country)) {
			Locale.setDefault(Locale.GERMANY);
		}
		
		// The configuration object is kept so that setDebugMode and isDebugMode can toggle it
		// later. The logger is fetched only after configure, so it uses this setup.
		log4JConfiguration = new Log4JConfiguration();
		WJResources.setClassLoader(Application.class.getClassLoader());

		PropertyConfigurator.configure(log4JConfiguration);
		log = LogFactory.getLog(Application.class);		
	}
	
	public static void setDebugMode(boolean b) {
		log4JConfiguration.setDebugMode(b);
	}
	
	public static boolean isDebugMode() {
		return log4JConfiguration.isDebugMode();
	}
	
	/**
	 * Created on the first request and reused on every later call.
	 */
	public static PluginHandler getPluginHandler() {
		if(pluginHandler == null) {
			pluginHandler = new PluginHandler();
		}
		return pluginHandler;
	}
	
	public static boolean isConstructingMainFrame() {
		return constructingMainFrame;
	}
	
	/**
	 * Synchronized and guarded by both the null check and the flag, so the window and its two
	 * started listeners are created only once. While the flag is set, getMainFrame throws, which
	 * catches MainFrame calling back into it from its own constructor. fireAppStarted runs only
	 * after the flag is cleared.
	 */
	public static synchronized void createMainFrame() {
		if (mainFrame == null && !constructingMainFrame) {
			addStartedListener(new FOPInitializer());
			addStartedListener(new ChangeLogViewer.StartedListener());
			constructingMainFrame = true;
			mainFrame = new MainFrame();
			constructingMainFrame = false;
			fireAppStarted();
		}
	}
	
	public static MainFrame getMainFrame() {
		if (constructingMainFrame) throw new RuntimeException("cannot callback while creating mainframe");
		return mainFrame;
	}
	
	/**
	 * Shows the existing window again. Before the window exists, or while it is still being built,
	 * this does nothing.
	 */
	public static void reopen() {
		if(mainFrame != null) {
			if (!constructingMainFrame) { 
				mainFrame.show();
			}
		}
	}
	
	public static void main(String[] args) {
		// invokeLater only queues this setup on the event thread. StartupController is then
		// created on the calling thread without waiting for it.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {				
				try {
					UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
				} catch (Exception exc) {
					exc.printStackTrace();
				}
				// These defaults apply only to components created after they are set.
				UIManager.getDefaults().put("Label.font", GUI.LABEL_FONT);
				UIManager.getDefaults().put("TextField.font", GUI.CONTENT_BOLD_FONT);
				UIManager.getDefaults().put("FormattedTextField.font", GUI.CONTENT_BOLD_FONT);
				UIManager.getDefaults().put("TextArea.font", GUI.CONTENT_BOLD_FONT);
				UIManager.getDefaults().put("ToggleButton.font", GUI.CONTENT_FONT);
				UIManager.getDefaults().put("Button.font", GUI.CONTENT_BOLD_FONT);
				UIManager.getDefaults().put("ComboBox.font", GUI.CONTENT_BOLD_FONT);
				UIManager.getDefaults().put("TabbedPane.font", GUI.CONTENT_FONT);
				UIManager.getDefaults().put("RadioButton.font", GUI.LABEL_FONT);
				UIManager.getDefaults().put("CheckBox.font", GUI.LABEL_FONT);
				if (!AppUtilities.isMacOSX()) {
					// Fix Menu Font for non-Mac
					UIManager.getDefaults().put("Menu.font", GUI.CONTENT_FONT);
					UIManager.getDefaults().put("MenuItem.font", GUI.CONTENT_FONT);
					UIManager.getDefaults().put("PopupMenu.font", GUI.CONTENT_FONT);
				}

				SourceListTreeUI.CATEGORY_FONT = GUI.CONTENT_BOLD_FONT;
				SourceListTreeUI.ITEM_FONT = GUI.LABEL_FONT;
				SourceListTreeUI.ITEM_SELECTED_FONT = GUI.LABEL_FONT;		

				// Initialize Resources
				resources = new Resources();
			}
		});
		
		new StartupController();
	}
	
	public static Resources getResources() {
		return resources;
	}
	
	/**
	 * Duplicates are ignored, so each listener is asked at most once per quit.
	 */
	public static void addQuitListener(AppQuittingListener l) {
		if (!appQuittingListeners.contains(l)) {
			appQuittingListeners.add(l);
		}
	}
	
	public static void removeQuitListener(AppQuittingListener l) {
		if (appQuittingListeners.contains(l)) {
			appQuittingListeners.remove(l);
		}
	}
	
	/**
	 * Unlike quit listeners, these are not deduplicated here. fireAppStarted copies them into a
	 * HashSet, so equal listeners run once.
	 */
	public static void addStartedListener(AppStartedListener l) {
		appStartedListeners.add(l);
	}
	
	public static void setUser(UserModel u) {
		user = u;
	}
	
	public static UserModel getUser() {
		return user;
	}
	
	/**
	 * Example: with developer mode off and versions 1, 8 and 41, this returns "1.8.41".
	 */
	public static String getVersionInfo() {
		if (DEVELOPER_MODE) return "(Development Version)";
		else {
			StringBuffer sb = new StringBuffer();
			sb.append(MAJOR_VERSION); sb.append(".");
			sb.append(MINOR_VERSION); sb.append(".");
			sb.append(SUB_VERSION);
			return sb.toString();
		}
	}
	
	/**
	 * Runs on a fresh single-thread executor, so listeners may block or show dialogs without
	 * holding up the caller. Only when no listener vetoes does it call user.unPing, log and exit
	 * with status 0.
	 */
	public static void quit() {
		Executors.newSingleThreadExecutor().execute(new Runnable() {
			public void run() {
				if (fireAppQuitting()) {
					user.unPing();
					log.info("Goodbye");
					System.exit(0);
				}
			}
		});
	}

	/**
	 * Listeners are asked in registration order. The first veto ends the loop, so later listeners
	 * are never called and false is returned.
	 */
	private static boolean fireAppQuitting() {
		for (AppQuittingListener l : appQuittingListeners) {
			try {
				l.applicationQuitting();
			} catch (AppQuitVetoException exc) {
				return false; // we stop quitting and drop out
			}
		}
		return true;
	}
	
	private static void fireAppStarted() {
		Runnable runnable = new Runnable() {
			public void run() {				
		        // Iterating a copy keeps the loop unaffected by listeners added while it runs. The
		        // HashSet drops equal duplicates but gives no particular order.
		        Collection<AppStartedListener> listeners = new HashSet<AppStartedListener>();
		        listeners.addAll(appStartedListeners);
				for(AppStartedListener listener : listeners) {
					listener.applicationStarted();
				}
			}
		};
		Executors.newSingleThreadExecutor().execute(runnable);
	}
	
}
