/*
 * Checked exception whose only state is the message passed to Exception.
 */
package de.garvirel.pleasure.assistent.serialmail.exception;

public class DuplicateAddressException extends Exception
{
	public DuplicateAddressException(String s)
	{
		super(s);
	}

}
