/*
 * Runnable whose run method does nothing when executed.
 */
package de.garvirel.pleasure.event.invoice;

public class InvoiceRunner implements Runnable {
	
	@Override
	public void run() {
	}

}
