package de.garvirel.pleasure.backend.model.misc;

/**
 * Implementers return their own XML form as a string.
 */
public interface Xmlizable {

	/**
	 * @return somehow ugly, but very useful thing
	 * to directly morph the object into its XML form.
	 */
	public String toXML();

}
