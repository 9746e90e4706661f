/*
 * Checked exception whose message names the product's stock number and the import price that no
 * price matched.
 */
package de.garvirel.pleasure.plugin.webshop;

import de.garvirel.pleasure.backend.model.global.PriceModel;

public class PriceMismatchException extends Exception {

	public PriceMismatchException(PriceModel price, double importPrice) {
		super("no price for " + price.getProduct().getStockNo() + " matching " + importPrice);
	}
	
}
