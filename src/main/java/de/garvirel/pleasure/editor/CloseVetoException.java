/*
 * Checked exception that declares no message, fields or constructors of its own.
 */
package de.garvirel.pleasure.editor;

public class CloseVetoException extends Exception {
}
