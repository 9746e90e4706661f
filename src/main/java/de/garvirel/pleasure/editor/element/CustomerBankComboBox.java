package de.garvirel.pleasure.editor.element;

import de.garvirel.pleasure.backend.model.customer.CustomerBankModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;

/**
 * Editor form of the customer bank combo box of the procedure view: lists the banks of one
 * customer.
 */
public class CustomerBankComboBox extends de.garvirel.pleasure.mainwindow.order.procedure.CustomerBankComboBox
{
	/**
	 * Takes a customer, not a list model, so it does not hide JComboBox.setModel(ComboBoxModel).
	 */
	public void setModel(CustomerModel customer)
	{
		setCustomer(customer);
	}

	public void setSelectedModel(CustomerBankModel bank)
	{
		setSelectedItem(bank);
	}
}
