package de.garvirel.pleasure.application;

import java.io.File;
import java.util.Properties;
import java.util.prefs.Preferences;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;

/**
 * Implements a log4j-configuration as class. The debug mode is read from and stored in the
 * user preferences.
 */
public class Log4JConfiguration extends Properties {
    /** key for accessing the debugmode-preference. */
    private static final String PREFERENCES_KEY = "debugMode";

    private Preferences preferences;

    /** indicator whether debug-mode is enabled or not. */
    private boolean isDebugMode;

    /**
     * Default constructor for Log4J-configuration.
     */
    public Log4JConfiguration() {
        super();

        preferences = Preferences.userNodeForPackage(getClass());

        // Developer mode overrides this stored value below without writing it back to the
        // preferences.
        isDebugMode = preferences.getBoolean(PREFERENCES_KEY, false);

        StringBuffer logFilePath = new StringBuffer();
        logFilePath.append(UserSettings.getInstance().getLogDirectory().getAbsolutePath());
        logFilePath.append(File.separator);
        logFilePath.append("application.log");

        if (Application.DEVELOPER_MODE) {
            isDebugMode = true;
            // The root stays at WARN, so only loggers raised below, de.garvirel and javax.jmdns,
            // log at DEBUG or INFO.
            setProperty("log4j.rootCategory", "WARN, A1, B1");

            setProperty("log4j.appender.B1", ConsoleAppender.class.getName());
            setProperty("log4j.appender.B1.layout", PatternLayout.class.getName());
            setProperty("log4j.appender.B1.layout.ConversionPattern", "%d [%t] %-5p %c - %m%n");
        } else {
            setProperty("log4j.rootCategory", "WARN, A1");
        }

        if (isDebugMode) {
            System.out.println("Debug-Logging enabled");
            setProperty("log4j.logger.de.garvirel", "DEBUG");
            setProperty("log4j.logger.javax.jmdns", "DEBUG");
        } else {
            setProperty("log4j.logger.de.garvirel", "INFO");
        }

        setProperty("log4j.logger.com.mchange", "INFO");

        setProperty("log4j.appender.A1", RollingFileAppender.class.getName());
        setProperty("log4j.appender.A1.Append", "true");
        setProperty("log4j.appender.A1.File", logFilePath.toString());
        // At most 10 backups of 50MB each are kept next to the active file, about 550MB in all.
        setProperty("log4j.appender.A1.maxFileSize", "50MB");
        setProperty("log4j.appender.A1.maxBackupIndex", "10");
        setProperty("log4j.appender.A1.layout", PatternLayout.class.getName());
        setProperty("log4j.appender.A1.layout.ConversionPattern", "%d [%t] %-5p %c - %m%n");
    }

    /**
     * @return whether debug-mode is enabled
     */
    public boolean isDebugMode() {
        return isDebugMode;
    }

    /**
     * Stores the debug-mode in the preferences.
     * 
     * @param is_debugMode
     *            the new debug-mode
     */
    public void setDebugMode(boolean is_debugMode) {
        // The new mode is saved for the next start only; the properties built in the constructor
        // are not rebuilt.
        preferences.putBoolean(PREFERENCES_KEY, is_debugMode);
        isDebugMode = is_debugMode;
    }
}
