package de.garvirel.util;

/**
 * Unicode escapes for German umlauts and sharp s, independent of the source file encoding.
 */
public class Umlaut {
	public static final String AE = "\u00e4";
	public static final String OE = "\u00f6";
	public static final String UE = "\u00fc";

	public static final String BIG_AE = "\u00c4";
	public static final String BIG_OE = "\u00d6";
	public static final String BIG_UE = "\u00dc";

	public static final String SS = "\u00df";
}
