/*
 * Verifies that UTF8ResourceBundle.getBundle reads a properties file written as UTF-8, so umlauts
 * come back unchanged; the file sits in a temporary folder reached through a separate class
 * loader.
 */
package de.garvirel.pleasure.application;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UTF8ResourceBundleTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void readsUmlautsFromUtf8Properties() throws Exception {
        File dir = folder.newFolder("bundles");
        Files.write(new File(dir, "Texts_de.properties").toPath(),
                "greeting=Grüße aus Köln\n".getBytes(StandardCharsets.UTF_8));

        // getBundle searches the class loader of UTF8ResourceBundle, so the class is loaded
        // by a loader that also sees the temporary folder
        URL classes = UTF8ResourceBundle.class.getProtectionDomain().getCodeSource().getLocation();
        // A null parent keeps the system class loader out of delegation, so this loader defines
        // UTF8ResourceBundle afresh and searches the bundle folder first.
        try (URLClassLoader loader = new URLClassLoader(new URL[] { dir.toURI().toURL(), classes }, null)) {
            Class<?> bundleClass = loader.loadClass(UTF8ResourceBundle.class.getName());
            // Reflection is needed because the loaded class differs from the one compiled against;
            // a direct static call would use the test's own loader.
            ResourceBundle bundle = (ResourceBundle) bundleClass.getMethod("getBundle", String.class, Locale.class)
                    .invoke(null, "Texts", Locale.GERMAN);

            assertEquals("Grüße aus Köln", bundle.getString("greeting"));
        }
    }
}
