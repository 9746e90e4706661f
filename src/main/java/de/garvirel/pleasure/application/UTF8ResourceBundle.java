/*
 * Loads resource bundles through a ResourceBundle.Control that reads .properties files as UTF-8
 * instead of ISO-8859-1. The standard Control still handles class-based bundles, the candidate
 * locales and fallback, so only the decoding of property files differs.
 */
package de.garvirel.pleasure.application;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * Lädt ResourceBundles, deren .properties-Dateien UTF-8 kodiert sind (statt ISO-8859-1), damit
 * Umlaute ohne Unicode-Escapes in den Dateien stehen können.
 */
public class UTF8ResourceBundle {

    private static final ResourceBundle.Control UTF8_CONTROL = new ResourceBundle.Control() {
        @Override
        public ResourceBundle newBundle(String baseName, Locale locale, String format, ClassLoader loader,
                boolean reload) throws IllegalAccessException, InstantiationException, IOException {
            if (!"java.properties".equals(format)) {
                // Class bundles (format "java.class") go to the default implementation unchanged.
                return super.newBundle(baseName, locale, format, loader, reload);
            }
            String resourceName = toResourceName(toBundleName(baseName, locale), "properties");
            URL url = loader.getResource(resourceName);
            if (url == null) {
                // Returning null tells ResourceBundle to try the next candidate locale in its
                // fallback chain.
                return null;
            }
            URLConnection connection = url.openConnection();
            if (reload) {
                // On reload the URL cache is bypassed so an edited file is read fresh.
                connection.setUseCaches(false);
            }
            // try-with-resources closes the stream once PropertyResourceBundle has read all
            // entries.
            try (InputStream in = connection.getInputStream()) {
                return new PropertyResourceBundle(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
        }
    };

    /**
     * Wie {@link ResourceBundle#getBundle(String, Locale)}, liest .properties-Dateien aber als UTF-8.
     */
    public static ResourceBundle getBundle(String baseName, Locale locale) {
        return ResourceBundle.getBundle(baseName, locale, UTF8ResourceBundle.class.getClassLoader(), UTF8_CONTROL);
    }
}
