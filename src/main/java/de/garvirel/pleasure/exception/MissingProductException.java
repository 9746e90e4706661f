/*
 * Checked exception whose message carries the stock number that matched no product.
 */
package de.garvirel.pleasure.exception;

public class MissingProductException extends Exception {

    public MissingProductException(String stockNo) {
        super("no product found for stock-no: " + stockNo);
    }
}
