/*
 * Checked exception whose message names the stock number that matched no product.
 */
package de.garvirel.pleasure.plugin.impl.ursinawuermli;

public class MissingProductException extends Exception
{

	public MissingProductException(String stockNo)
	{
		super("no product found for stock-no: " + stockNo);
	}

}
