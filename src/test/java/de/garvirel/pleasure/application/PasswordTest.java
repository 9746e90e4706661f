/*
 * Hashes one password with Password.getSaltedHash, then checks that Password.check accepts the
 * same text and rejects text differing only in capitalisation.
 */
package de.garvirel.pleasure.application;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PasswordTest {

    @Test
    public void checkAcceptsTheRightPasswordAndRefusesAWrongOne() throws Exception {
        String hash = Password.getSaltedHash("eismond");

        assertTrue(Password.check("eismond", hash));
        assertFalse(Password.check("Eismond", hash));
    }
}
