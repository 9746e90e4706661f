/*
 * Contract for a component that shows one customer's open entries, supplying a title, a Swing view
 * and selection notifications.
 */
package de.garvirel.pleasure.accounting.accountview.openentry;

import de.garvirel.pleasure.accounting.accountview.OpenEntrySelectionListener;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;

import java.awt.Component;

public interface CustomerOpenEntryController {

	void setCustomer(CustomerModel customer);

	Component getView();

	String getTitle();

	void addOpenEntrySelectionListener(OpenEntrySelectionListener listener);

}
