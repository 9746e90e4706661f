/*
 * Presents open entries as a twelve-column table, with filtering and sorting supplied by the
 * superclass. setData keeps only entries the current user may access and passes them on as raw
 * data. getMaximum and getTotal aggregate over the filtered rows, using the domestic balance.
 * Amounts are shown with their sign flipped, so an open invoice appears as a positive amount. The
 * default currency code is read once, at construction.
 */
package de.garvirel.pleasure.accounting.openentry;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class OpenEntryTableModel extends FilterableSortableListTableModel<OpenEntryModel> {

    /**
     * Read once in the constructor, so a later change of the default currency does not show up in
     * this model.
     */
    private String defaultCurrencyCode;

    public OpenEntryTableModel() {
	defaultCurrencyCode = ModelHelper.getServices().getCurrencyService().getDefaultCurrency().getCurrencyCode();
    }

    public void setData(List<OpenEntryModel> entryModels) {
	List<OpenEntryModel> filteredEntryModels = new LinkedList();
	for (OpenEntryModel entryModel : entryModels) {
	    // Each entry is checked for the current user through its AccessRestricted ressort, which
	    // comes from the invoice entry.
	    if (Application.getAccessService().hasAccess(Application.getUser(), entryModel)) {
		filteredEntryModels.add(entryModel);
	    }
	}
	super.setRawData(filteredEntryModels);
    }

    /**
     * Returns the largest absolute domestic balance, or 0 when no rows pass the filter; balances
     * of -50 and 30 give 50.
     */
    public double getMaximum() {
	double max = 0d;
	for (OpenEntryModel model : getFilteredData()) {
	    Double current = Math.abs(model.getBalance());
	    if (max < current) {
		max = current;
	    }
	}
		
	return max;
    }

    /**
     * The balances are summed and then negated to match the sign shown in the amount column;
     * balances of -19 and -81 give a total of 100.
     */
    public double getTotal() {
	double total = 0d;
	for (OpenEntryModel model : getFilteredData()) {
	    total = total + model.getBalance();
	}
		
	return -total;
    }
	
    @Override
    public String getColumnName(int columnIndex) {
	switch (columnIndex) {
	    case 0 : return Application.getResources().getString("debtor");
	    case 1 : return Application.getResources().getString("customerNoShort");
	    case 2 : return Application.getResources().getString("name");
	    case 3 : return Application.getResources().getString("invoice");
	    case 4 : return Application.getResources().getString("date");
	    case 5 : return Application.getResources().getString("amount");
	    case 6 : return Application.getResources().getString("currency");
	    case 7 : return Application.getResources().getString("due.at");
	    case 8 : return Application.getResources().getString("paymentType");
	    case 9 : return Application.getResources().getString("dunning.level");
	    case 10 : return Application.getResources().getString("dunning.deadline");
	    case 11 : return Application.getResources().getString("dunning.block");
	    default : return "";
	}
    }

    @Override
    public Class getColumnClass(int columnIndex) {
	switch (columnIndex) {
	    case 0 : return Integer.class;
	    case 1 : return Long.class;
	    case 2 : return String.class;
	    case 3 : return String.class;
	    case 4 : return Date.class;
	    case 5 : return Double.class;
	    case 6 : return String.class;
	    case 7 : return Date.class;
	    case 8 : return String.class;
	    case 9 : return Integer.class;
	    case 10 : return Date.class;
	    case 11 : return Boolean.class;
	    default : return String.class;
	}
    }

    @Override
    public int getColumnCount() {
	// Must stay in step with the cases 0 to 11 in getColumnName, getColumnClass and getValueAt.
	return 12;
    }
	
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
	OpenEntryModel m = getValue(rowIndex);
	switch (columnIndex) {
	    case 0: return m.getAccount();
	    case 1: return m.getCustomerID();
	    case 2: return m.getCustomerName();
	    case 3: return m.getInvoiceNumber();
	    case 4: return m.getDate();
	    // The foreign balance is shown when one exists, otherwise the domestic balance, and both
	    // are negated.
	    case 5: 
		if (m.getForeignBalance() == null) {
		    return -(m.getBalance());
		}
		else {
		    return -(m.getForeignBalance());
		}
	    case 6: 
		// Picks the currency code to match the amount chosen in column 5.
		if (m.getForeignBalance() == null || m.getForeignCurrency() == null) {
		    return defaultCurrencyCode;
		}
		else {
		    return m.getForeignCurrency().getCurrencyCode();
		}
	    case 7: return m.getDueDate();
	    case 8: return m.getPaymentType().getName();
	    // An empty cell when the invoice has no dunning level.
	    case 9: 
		if (m.getDunningLevel() != null) {
		    return m.getDunningLevel().getLevel();
		}
		else {
		    return null;
		}
	    case 10: return m.getDeadline();
	    case 11: return m.hasDunningBlock();
	    default: return null;
	}
    }

}

/* eof */
