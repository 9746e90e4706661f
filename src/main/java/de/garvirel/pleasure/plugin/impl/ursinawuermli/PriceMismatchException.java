/*
 * Checked exception naming the product's stock number and the imported price that matched none of
 * its prices.
 */
package de.garvirel.pleasure.plugin.impl.ursinawuermli;

import de.garvirel.pleasure.backend.model.global.PriceModel;

public class PriceMismatchException extends Exception
{
	/**
	 * The price passed in must have a product, because the message reads its stock number.
	 */
	public PriceMismatchException(PriceModel price, double importPrice)
	{
		super("no price for " + price.getProduct().getStockNo() + " matching " + importPrice);
	}
}
