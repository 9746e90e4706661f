/*
 * Three-valued type for a person's sex, female, male or unknown, each with a code and a German
 * display name; getByCode maps stored codes back to these shared constants.
 */
package de.garvirel.pleasure.backend.model.misc;

import java.io.Serializable;

/**
 * Geschlecht einer Person: weiblich, männlich oder unbekannt.
 */
public class Sex implements Serializable {

	private final static String femaleCode   = "female";
	private final static String maleCode     = "male";
	private final static String unknownCode 	 = "unknown";

	// ------------------------------------------------------

	public final static Sex FEMALE   = new Sex( femaleCode, "weiblich");
	public final static Sex MALE     = new Sex( maleCode, "männlich");
	public final static Sex UNKNOWN  = new Sex( unknownCode, "unbekannt");

	// ------------------------------------------------------

	private final String _code;
	private final String _name;

	// ------------------------------------------------------

	private Sex(final String code, final String name) {
		_code = code;
		_name = name;
	}

	// ------------------------------------------------------

	public String getCode() {
		return _code;
	}
	
	public String getName() {
		return _name;
	}

	/**
	 * Strict lookup: only the three exact codes match, and null or any other value throws
	 * IllegalArgumentException. An undetermined value must therefore be stored as unknown rather
	 * than omitted.
	 */
	public static Sex getByCode(final String code) {
		if(femaleCode.equals(code)) {
			return FEMALE;
		} else if (maleCode.equals(code)) {
			return MALE;
		} else if (unknownCode.equals(code)) {
			return UNKNOWN;
		} else {
			throw new IllegalArgumentException();
		}
	}

	// ------------------------------------------------------

	@Override
	public boolean equals(final Object o) {

		if (this == o) return true;
		if (!(o instanceof Sex)) return false;

		final Sex sex = (Sex) o;

		// Compares the codes directly, consistent with hashCode, so the display name has no effect
		// on equality.
		if (!_code.equals(sex._code)) return false;

		return true;
	}

	@Override
	public int hashCode() {
		return _code.hashCode();
	}

	// ------------------------------------------------------
}
