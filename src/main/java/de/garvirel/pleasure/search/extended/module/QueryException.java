/*
 * Checked exception with only a message; ZipRadiusModule throws it when a radius search finds no
 * postal codes.
 */
package de.garvirel.pleasure.search.extended.module;

public class QueryException extends Exception {

	public QueryException(String message) {
		super(message);
	}
}
