package de.garvirel.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/**
 * String helpers for bank data, resources and file names.
 */
public class WJStringUtils {

	/**
	 * Keeps only the digits, e.g. "370 400 44" gives "37040044". Null or a string without any
	 * digit gives null.
	 */
	public static String toNumber(String s) {
		if (s == null) {
			return null;
		}
		// Everything but 0 to 9 is dropped, letters too: "AB12 34" gives "1234".
		String digits = s.replaceAll("[^0-9]", "");
		return digits.isEmpty() ? null : digits;
	}

	/**
	 * Reads the stream as UTF-8 text and closes it.
	 */
	public static String streamToString(InputStream stream) {
		// The caller's stream is closed here, also on failure.
		try (InputStream in = stream) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toString(StandardCharsets.UTF_8);
		} catch (IOException e) {
			// Rethrown unchecked, so callers need no throws clause.
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Replaces characters that are not allowed in file names (/ \ : * ? " < > |) by "_".
	 */
	public static String cleanFileName(String name) {
		// Null gives "" rather than null; "a/b:c" gives "a_b_c".
		return name == null ? "" : name.replaceAll("[/\\\\:*?\"<>|]", "_");
	}
}
