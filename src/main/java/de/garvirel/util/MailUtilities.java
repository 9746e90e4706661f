package de.garvirel.util;

public class MailUtilities {
	/**
	 * Checks if a string is valid to be used as part of an MAIL
	 */
	public static boolean isValidMailURL(String text) {
		int atCount = 0;
		int pointCount = 0;
		boolean haveJustSeenALetterOrDigit = false;

		for (char c : text.toCharArray()) {
			if (Character.isLetterOrDigit(c)) {
				haveJustSeenALetterOrDigit = true;
			} else if ('@' == c) {
				if (!haveJustSeenALetterOrDigit) return false;
				if (++atCount > 1) return false;

				haveJustSeenALetterOrDigit = false;
			} else if ('.' == c) {
				if (!haveJustSeenALetterOrDigit) return false;
				if (atCount > 0) pointCount++;
				haveJustSeenALetterOrDigit = false;
			} else if ('-' == c || '_' == c) {
				// allowed, state stays unchanged
			} else {
				return false;
			}
		}

		return (atCount == 1) && (pointCount >= 1) && haveJustSeenALetterOrDigit;
	}
}
