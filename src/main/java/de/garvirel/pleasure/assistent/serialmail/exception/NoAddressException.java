/*
 * Checked exception with no message or other state of its own.
 */
package de.garvirel.pleasure.assistent.serialmail.exception;

public class NoAddressException extends Exception
{
}
