/*
 * Base for records owned by one customer, holding that customer reference; it starts as null, so
 * subclasses that dereference it need it set first.
 */
package de.garvirel.pleasure.backend.model.customer.impl;

import de.garvirel.pleasure.backend.model.AbstractDefaultModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;

public class AbstractCustSubModel extends AbstractDefaultModel {

    private CustomerModel customer = null;

    public CustomerModel getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerModel m) {
        customer = m;
    }

}
