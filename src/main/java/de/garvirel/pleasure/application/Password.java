package de.garvirel.pleasure.application;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Gesalzene Passwort-Hashes (PBKDF2) für die Benutzeranmeldung. Ein Hash wird als
 * "Salt$Hash" (beides Base64) gespeichert.
 */
public class Password {

    /**
     * Neither constant is stored with the hash. Changing one makes every existing hash fail
     * check().
     */
    private static final int ITERATIONS = 20000;
    private static final int SALT_LENGTH = 32;
    private static final int KEY_LENGTH = 256;

    /**
     * Erzeugt zum Passwort einen Hash mit neuem Zufalls-Salt.
     */
    public static String getSaltedHash(String password) throws Exception {
        // A fresh salt per call means hashing the same password twice gives different strings, so
        // compare with check(), never equals().
        byte[] salt = new byte[SALT_LENGTH];
        new SecureRandom().nextBytes(salt);
        Base64.Encoder enc = Base64.getEncoder();
        // 32 bytes encode to 44 Base64 characters, so the stored value is 44 + 1 + 44 = 89
        // characters.
        return enc.encodeToString(salt) + "$" + enc.encodeToString(hash(password, salt));
    }

    /**
     * Prüft, ob das Passwort zum gespeicherten Hash passt.
     * 
     * @throws IllegalStateException wenn der gespeicherte Wert nicht die Form "Salt$Hash" hat
     */
    public static boolean check(String password, String stored) throws Exception {
        // "$" is escaped because split() takes a regex. Standard Base64 never contains '$'.
        String[] parts = stored.split("\\$");
        if (parts.length != 2) {
            throw new IllegalStateException("Der gespeicherte Passwort-Hash hat nicht die Form 'Salt$Hash'");
        }
        Base64.Decoder dec = Base64.getDecoder();
        byte[] expected = dec.decode(parts[1]);
        // isEqual does not stop at the first differing byte.
        return MessageDigest.isEqual(expected, hash(password, dec.decode(parts[0])));
    }

    private static byte[] hash(String password, byte[] salt) throws Exception {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        return factory.generateSecret(new PBEKeySpec(password.toCharArray(), salt, ITERATIONS, KEY_LENGTH)).getEncoded();
    }
}
