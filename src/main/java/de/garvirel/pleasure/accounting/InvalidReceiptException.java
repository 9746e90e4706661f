/*
 * Checked exception carrying only a message; BookAsIrrecoverableRunner throws it when a receipt
 * has no invoice-numbered entry.
 */
package de.garvirel.pleasure.accounting;

public class InvalidReceiptException extends Exception {

	public InvalidReceiptException(String message) {
		super(message);
	}
}
