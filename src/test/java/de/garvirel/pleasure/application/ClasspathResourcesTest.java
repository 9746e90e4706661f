/*
 * Reads two list files that sit beside the test class. It checks that every listed resource name
 * resolves on the class path, and that the text bundle returns a value for every listed key. Two
 * keys are spot-checked for their German text and for message formatting.
 */
package de.garvirel.pleasure.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Every resource the code loads by name is on the class path, and the text bundle answers every
 * key the code asks for.
 */
public class ClasspathResourcesTest {

    private List<String> lines(String name) throws IOException {
        List<String> out = new ArrayList<String>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                getClass().getResourceAsStream(name), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null;) {
                // Blank lines and lines starting with # are skipped, and each entry is trimmed.
                if (!line.isEmpty() && !line.startsWith("#")) {
                    out.add(line.trim());
                }
            }
        }
        return out;
    }

    @Test
    public void everyResourceResolves() throws IOException {
        List<String> missing = new ArrayList<String>();
        for (String name : lines("classpath-resources.txt")) {
            // The class loader resolves names from the class path root, unlike the relative lookup
            // used for the list files.
            if (getClass().getClassLoader().getResource(name) == null) {
                missing.add(name);
            }
        }
        // Missing names are collected first, so one failure reports all of them instead of the
        // first one.
        assertEquals("missing: " + missing, 0, missing.size());
    }

    @Test
    public void bundleHasEveryKey() throws IOException {
        Resources resources = new Resources();
        for (String key : lines("bundle-keys.txt")) {
            assertNotNull(key, resources.getString(key));
        }
        assertEquals("Schließen", resources.getString("close"));
        // The message is formatted with two version arguments; the result must contain the second
        // one, so the pattern uses at least placeholder {1}.
        assertTrue(java.text.MessageFormat.format(resources.getString("versioncheck.versioninfo"), "1.8.41", "1.9.0")
                .contains("1.9.0"));
    }
}
