/*
 * Checked exception signalling that orders are blocked for a customer, with a message naming the
 * customer and their ID.
 */
package de.garvirel.pleasure.exception;

import de.garvirel.pleasure.backend.model.customer.CustomerModel;

public class OrdersBlockedException extends Exception {

    public OrdersBlockedException(CustomerModel customer) {
        super("Auftrags-Sperre für " + customer.getName() + " (" + customer.getID() + ")");
    }
}
