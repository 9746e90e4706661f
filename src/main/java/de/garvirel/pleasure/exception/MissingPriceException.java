/*
 * Checked exception for a product that has no price; its message includes the product's stock
 * number.
 */
package de.garvirel.pleasure.exception;

import de.garvirel.pleasure.backend.model.global.ProductModel;

public class MissingPriceException extends Exception {

    public MissingPriceException(ProductModel product) {
        super("no product found for product: " + product.getStockNo());
    }
}
