/*
 * Works out and creates the per-user folders where the application keeps its data, through one
 * lazily created shared instance. The constructor first moves a legacy home-folder location on
 * non-Mac systems and then fixes the base directory. Every other getter builds its path from that
 * base, except the Mac log folder, which comes from the home path, and creates missing folders
 * through createFolder. The search, sets, log and license paths are cached in fields after first
 * use, while the server and fonts folders are rebuilt on every call.
 */
package de.garvirel.pleasure.application;

import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.util.AppUtilities;

import java.io.File;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Klasse zur Abfrage der Pfade für die User Settings.
 */
public class UserSettings {

	/**
	 * Created on the first getInstance call; later calls reuse the same object.
	 */
	private static UserSettings instance = null;

	/**
	 * Base folder computed once by constructPath; the search, sets, server, fonts, license and
	 * non-Mac log paths are all built inside it.
	 */
	private File directory;
	/**
	 * Cached only when the Sets folder really exists; otherwise it is left null so the next call
	 * looks again.
	 */
	private File setsDirectory = null;
	private File extendedSearchDirectory = null;
	private File logDirectory = null;
	private File licenseFile;

	private Log log = LogFactory.getLog(getClass());
	
	public static UserSettings getInstance() {
		if (instance == null) {
			instance = new UserSettings();
		}
		return instance;
	}
	
	/**
	 * Usersettings Constructor
	 */
	private UserSettings() {
		// The move must run before the base path is fixed so that directory points at the
		// relocated folder. Example on Windows with <home>/AppData/Roaming present: an existing
		// <home>/<app folder> is renamed to <home>/AppData/Roaming/<app folder>, which
		// constructPath then returns.
		moveOldPath();
		directory = new File(constructPath());
	}
	
	/**
	 * Liefert das Ordnerverzeichnis in den Settings, wo die erweiterte Suche abgespeichert wird.
	 */	
	public File getExtendedSearchDirectory() {
		// Resolves to <base>/Search; the folder is created on the first call only, because the
		// cached path skips this block afterwards.
		if (extendedSearchDirectory == null) {
			if (directory != null) {
				StringBuffer path = new StringBuffer();
				path.append(directory.getPath());
				path.append(File.separator);
				path.append("Search");
				extendedSearchDirectory = new File(path.toString());
				if (!extendedSearchDirectory.exists()) {
					createFolder(extendedSearchDirectory);
				}
			}
		}
		return extendedSearchDirectory;
	}
		
	/**
	 * Liefert das Ordnerverzeichnis in den Settings, wo die Sets abgespeichert werden.
	 */	
	public File getSetsDirectory() {
		if (setsDirectory == null) {
			if (directory != null) {
				// getServerDirectory creates the host/database folder as a side effect, but this
				// method never creates the Sets folder inside it; when Sets is absent, the cache
				// is reset and null is returned.
				File root = getServerDirectory();
				if (root != null) {
					setsDirectory = new File(root, "Sets");
					if (!setsDirectory.exists()) {
						setsDirectory = null;
						return null;
					}
				}
			}
		}
		return setsDirectory;
	}
	
	/**
	 * Liefert das Ordnerverzeichnis in den UserSettings, wo die Settings zur aktuellen Server Verbindung abgespeichert werden
	 * (Name des Servers und der Datenbank).
	 */
	public File getServerDirectory() {
		// The path depends on the current connection, so it is rebuilt on each call instead of
		// cached. Example: host db1 and database main give <base>/db1/main; a null value is
		// appended by StringBuffer as the text "null".
		if (directory != null) {
			String hostname = PersistUtil.getInstance().getHostName();
			String dbname = PersistUtil.getInstance().getDatabase();
			StringBuffer path = new StringBuffer();
			path.append(directory.getPath());
			path.append(File.separator);
			path.append(hostname);
			path.append(File.separator);
			path.append(dbname);
			File file = new File(path.toString());
			if (!file.exists()) {
				createFolder(file);
			}
			return file;
		}
		return null;
	}
	
	/**
	 * Liefert das Ordnerverzeichnis in den Settings, wo die Schriftarten abgespeichert werden.
	 */
	public File getFontsDirectory() {
		// Not cached; the folder is checked, and created if missing, on every call.
		File fontsDirectory = new File(directory, "Fonts");
		if (!fontsDirectory.exists()) {
			createFolder(fontsDirectory);
		}
		return fontsDirectory;
	}
		
	public File getLogDirectory() {
		// On Mac the logs go under <home>/Library/Logs/<app folder>, elsewhere under <base>/Logs.
		// Only the path is cached; existence is checked on every call, so a deleted folder is
		// created again.
		if (logDirectory == null) {
			StringBuffer path = new StringBuffer();
			if (AppUtilities.isMacOSX()) {
				path.append(System.getProperty("user.home"));
				path.append(File.separator);
				path.append("Library");
				path.append(File.separator);
				path.append("Logs");
				path.append(File.separator);
				path.append("It's a Pleasure");
			}
			else {
				// getDirectory also creates the base folder if it is missing.
				path.append(getDirectory().getAbsolutePath());
				path.append(File.separator);
				path.append("Logs");				
			}
			logDirectory = new File(path.toString());			
		}
		if (!logDirectory.exists()) {
			createFolder(logDirectory);
		}
		return logDirectory;
	}

	/**
	 * Liefert das Basis-Verzeichnis in den Settings, wo alle Daten abgespeichert werden.
	 */
	public File getDirectory() {
		// The constructor only computes the path, so the base folder is created here on demand.
		if (!directory.exists()) {
			createFolder(directory);
		}
		return directory;
	}
	
	public File getLicenseFile() {
		// Only the path is cached; the license file itself is neither created nor checked here,
		// only its parent base folder through getDirectory.
		if (licenseFile == null) {
			StringBuffer sb = new StringBuffer();
			sb.append(getDirectory().getAbsolutePath());
			sb.append(File.separator);
			sb.append("license.xml");
			licenseFile = new File(sb.toString());
		}
		return licenseFile;
	}
	
	/**
	 * Mac gives <home>/Library/Application Support/<app folder>; other systems give
	 * <home>/AppData/Roaming/<app folder> when that Roaming folder exists, else <home>/<app
	 * folder>.
	 */
	private String constructPath() {
		StringBuffer path = new StringBuffer();
		path.append(System.getProperty("user.home"));
		path.append(File.separator);
		if (AppUtilities.isMacOSX()) {
			path.append("Library");
			path.append(File.separator);
			path.append("Application Support");
			path.append(File.separator);
		}
		else {
			StringBuffer appdata = new StringBuffer();
			appdata.append(System.getProperty("user.home"));
			appdata.append(File.separator);
			appdata.append("AppData");
			appdata.append(File.separator);
			appdata.append("Roaming");
			if (new File(appdata.toString()).exists()) {
				path.append("AppData");
				path.append(File.separator);
				path.append("Roaming");
				path.append(File.separator);
			}			
		}
		path.append("It's a Pleasure");
		return path.toString();
	}
	
	private void moveOldPath() {
		// The move happens only when both the old home-level folder and the Roaming folder exist.
		if (!AppUtilities.isMacOSX()) {
			StringBuffer path = new StringBuffer();
			path.append(System.getProperty("user.home"));
			path.append(File.separator);
			path.append("It's a Pleasure");
			File oldWindowsPath = new File(path.toString());
			if (oldWindowsPath.exists()) {
				path = new StringBuffer();
				path.append(System.getProperty("user.home"));
				path.append(File.separator);
				path.append("AppData");
				path.append(File.separator);
				path.append("Roaming");
				File newWindowsPath = new File(path.toString());
				if (newWindowsPath.exists()) {
					File completeNewWindowsPath = new File(constructPath());
					System.out.println("moving " + oldWindowsPath.getAbsolutePath() + " to " + completeNewWindowsPath.getAbsolutePath());
					oldWindowsPath.renameTo(completeNewWindowsPath);
				}
			}
		}
	}
	
	/**
	 * Callers check exists() first because mkdirs also returns false for a folder that already
	 * exists.
	 */
	private void createFolder(File f) {
		System.out.println("creating directory: " + f.getAbsolutePath());
		boolean success = f.mkdirs();
        // A failure shows a dialog and is logged but throws nothing, so callers still return the
        // File even though it was not created.
        if (!success) {
        	DialogFactory.showIOErrorDialog("Fehler beim Erstellen des Ordners für Benutzereinstellungen");
    		log.fatal("error creating directory for usersettings: " + f.getAbsolutePath());
        }
	}
}
