/*
 * Adds customer-specific operations to a model set: adding customers from mini or full models,
 * from another set or singly, and intersecting with or removing another set.
 */
package de.garvirel.pleasure.backend.set;

import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;

import java.util.Collection;

public interface CustomerSet extends ModelSet {

	void addMiniCustomers(Collection<MiniCustomerModel> miniCustomers);

	void addCustomers(Collection<CustomerModel> customers);

	void add(CustomerSet customerSet);

	void add(CustomerModel customer);

	void intersect(CustomerSet customerSet);

	void remove(CustomerSet customerSet);
}
