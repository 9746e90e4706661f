/*
 * Combo box listing the bank accounts of one customer. setCustomer replaces the list model with
 * that customer's banks and installs a renderer that shows each entry as its name followed by the
 * account taken from its IBAN; getSelectedModel returns the selection only when it is a
 * CustomerBankModel and null otherwise.
 */
package de.garvirel.pleasure.mainwindow.order.procedure;

import de.garvirel.pleasure.backend.logic.order.BankUtil;
import de.garvirel.pleasure.backend.model.customer.CustomerBankModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.ui.model.CollectionComboBoxModel;
import de.garvirel.ui.swing.WJComboBox;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class CustomerBankComboBox extends WJComboBox {
	
	public CustomerBankComboBox() {
		super();
	}

	public void setCustomer(CustomerModel model) {
		// A new model on each call replaces the banks of any earlier customer.
		CollectionComboBoxModel cm = new CollectionComboBoxModel(model.getBanks());
		setModel(cm);
		setRenderer(new BankRenderer());
	}
	
	
	public CustomerBankModel getSelectedModel() {
		Object o = getSelectedItem();
		if(o instanceof CustomerBankModel) {
			return (CustomerBankModel) o;
		}
		return null;
	}
	
	
	private class BankRenderer extends DefaultListCellRenderer {
		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			
			if(value instanceof CustomerBankModel) {
				CustomerBankModel model = (CustomerBankModel) value;
				String account = BankUtil.getAccountFromIBAN(model.getIBAN());
				setText(model.getName() + " - " + account);
			} else {
				// Values that are not banks show a single space so the cell keeps its normal
				// height.
				setText(" ");
			}
			
			return this;
		}
	}

}
