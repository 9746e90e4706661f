/*
 * Two-valued type, formal or personal, identified by a one-letter code; getByCode turns a stored
 * code back into one of the two shared constants.
 */
package de.garvirel.pleasure.backend.model.misc;

import java.io.Serializable;

public class PersonType implements Serializable {

	// ------------------------------------------------------

	private final static String formal   = "f";
	private final static String personal = "p";

	// ------------------------------------------------------

	public final static PersonType FORMAL   = new PersonType(formal);
	public final static PersonType PERSONAL = new PersonType(personal);

	// ------------------------------------------------------

	private final String _code;

	// ------------------------------------------------------

	private PersonType(final String code) {
		_code = code;
	}

	// ------------------------------------------------------

	public String getCode() {
		return _code;
	}

	/**
	 * Exact match on f or p only; any other value, including null, throws IllegalArgumentException
	 * instead of returning null.
	 */
	public static PersonType getByCode(final String code) {
		if(formal.equals(code)) {
			return FORMAL;
		} else if (personal.equals(code)) {
			return PERSONAL;
		} else {
			throw new IllegalArgumentException();
		}
	}

	// ------------------------------------------------------

	@Override
	public boolean equals(final Object o) {

		if (this == o) return true;
		if (!(o instanceof PersonType)) return false;

		final PersonType type = (PersonType) o;

		// Equality rests on the code only, matching hashCode, so two distinct instances with the
		// same code compare equal.
		if (!_code.equals(type.getCode())) return false;

		return true;
	}

	@Override
	public int hashCode() {
		return _code.hashCode();
	}

	// ------------------------------------------------------
}
