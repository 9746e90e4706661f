/*
 * Checked exception that carries only a message text and no cause.
 */
package de.garvirel.exception;

public class InvalidConfigException extends Exception
{
	public InvalidConfigException(String message)
	{
		super(message);
	}
}
