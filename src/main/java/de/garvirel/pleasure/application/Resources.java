package de.garvirel.pleasure.application;

import java.util.Locale;
import java.util.ResourceBundle;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A central place to provide resources.
 */
public class Resources {
    private static final String BUNDLE_KEY = "de.garvirel.pleasure.Resources";

    private ResourceBundle bundle;

    private Log log;

    public Resources() {
        super();
        log = LogFactory.getLog(getClass());

    }

    /**
     * The main creator for new bundles. If called the first time we create a new bundle for the
     * German locale.
     * 
     * @return the created bundle
     */
    private ResourceBundle getBundle() {
        // The bundle is loaded lazily on first use and then cached for this instance.
        if (bundle == null) {
            // The locale is always German, whatever the system locale is.
            Locale locale = new Locale("de", "DE");

            log.debug("creating bundle from locale: " + locale);
            bundle = UTF8ResourceBundle.getBundle(BUNDLE_KEY, locale);
        }
        return bundle;
    }

    /**
     * Retrieves a single string from this bundle.
     * 
     * @param key
     *            the key to up lookup the string
     * @return the query result as string
     */
    public String getString(String key) {
        // Throws MissingResourceException for an unknown key.
        return getBundle().getString(key);
    }

}
