/*
 * Declares an empty utility class in the XML conversion package.
 */
package de.garvirel.pleasure.backend.xmlize;

public class XMLizeUtil {
}
