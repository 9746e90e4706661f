package de.garvirel.pleasure.backend.fax;

/**
 * Ein Fax konnte nicht übermittelt werden.
 */
public class FaxException extends Exception {

	public FaxException(String message) {
		super(message);
	}

	/**
	 * Keeps the underlying cause so its stack trace is reported together with this one.
	 */
	public FaxException(String message, Throwable cause) {
		super(message, cause);
	}
}
