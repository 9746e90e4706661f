/*
 * Checked exception that perform throws when a statement fails and haltOnError is true; it wraps
 * the SQLException.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

public class DatabaseUpdateException extends Exception {

	public DatabaseUpdateException(String message, Throwable cause) {
		super(message, cause);
	}
	
}
