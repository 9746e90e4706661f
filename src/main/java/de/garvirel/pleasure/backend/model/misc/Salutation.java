/*
 * Single-method contract that returns a salutation as a string.
 */
package de.garvirel.pleasure.backend.model.misc;

public interface Salutation {

	public String getString();
}
