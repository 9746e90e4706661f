/*
 * Table model of a customer's open entries that the current user may access, sorted by account and
 * then invoice number, in eight columns. Balances are shown negated. An entry with a foreign
 * balance shows that balance and its currency; other entries use the default currency code, which
 * is looked up once when the model is created. getMaximum and getTotal summarize the loaded rows.
 */
package de.garvirel.pleasure.accounting.accountview.openentry;

import de.garvirel.pleasure.accounting.openentry.OpenEntryModel;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.ui.model.FilterableListTableModel;
import de.garvirel.util.WJResources;

import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Icon;

public class CustomerOpenEntryTableModel extends FilterableListTableModel<OpenEntryModel> {

	private String currencyCode;
	
	public CustomerOpenEntryTableModel() {
		currencyCode = ModelHelper.getServices().getCurrencyService().getDefaultCurrency().getCurrencyCode();
		setComparator( new OpenEntryComparator() );
	}
	
	
	@Override
	public void setData(List<OpenEntryModel> entryModels) {
		List<OpenEntryModel> filteredEntryModels = new LinkedList<OpenEntryModel>();
		for (OpenEntryModel entryModel : entryModels) {
			if (Application.getAccessService().hasAccess(Application.getUser(), entryModel)) {
				filteredEntryModels.add(entryModel);
			}
		}
		super.setData(filteredEntryModels);
	}


	/**
	 * Largest absolute balance among the rows, 0 when there are none; balances of -80 and 50 give
	 * 80.
	 */
	public double getMaximum() {
		double max = 0d;
		for ( OpenEntryModel model : getData() ) {
			Double current = Math.abs(model.getBalance());
			if ( max < current )
				max = current;
		}
		return max;
	}
	
	/**
	 * Sum of the balances with the sign flipped to match the amount column; balances of -100 and
	 * 30 give 70.
	 */
	public double getTotal() {
		double total = 0.0;
		for ( OpenEntryModel model : getData() ) {
			total += model.getBalance();
		}
		return -total;
	}

	/**
	 * Labels come from the application resources; indices outside 0 to 7 get an empty name.
	 */
	@Override
	public String getColumnName(int columnIndex) {
		switch (columnIndex) {
			case 0: return Application.getResources().getString( "invoice" );
			case 1: return Application.getResources().getString( "date" );
			case 2: return Application.getResources().getString( "amount" );
			case 3: return Application.getResources().getString( "currency" );
			case 4: return Application.getResources().getString( "due.at" );
			case 5: return Application.getResources().getString( "dunning.level" );
			case 6: return Application.getResources().getString( "dunning.deadline" );
			case 7: return Application.getResources().getString( "dunning.block" );
			default: return "";
		}
	}

	@Override
	public Class getColumnClass(int columnIndex) {
		switch (columnIndex) {
			case 0: return String.class;
			case 1: return Date.class;
			case 2: return Double.class;
			case 3: return String.class;
			case 4: return Date.class;
			case 5: return Integer.class;
			case 6: return Date.class;
			case 7: return Icon.class;
			default: return String.class;
		}
	}

	@Override
	public int getColumnCount() {
		return 8;
	}


	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		OpenEntryModel m = getValue(rowIndex);
		switch (columnIndex) {
			case 0: return m.getInvoiceNumber();
			case 1: return m.getDate();
			// The foreign balance takes precedence when present. Either way the sign is flipped,
			// so a balance of -250 is shown as 250.
			case 2: 
				if (m.getForeignBalance() != null) {
					return -m.getForeignBalance();
				}
				return -m.getBalance();
			case 3: 
				if (m.getForeignBalance() != null) {
					return m.getForeignCurrency().getCurrencyCode();
				}
				return currencyCode;
			case 4: return m.getDueDate();
			// Shows the numeric level, or an empty cell when no level is set.
			case 5: 	if (m.getDunningLevel() != null) {
							return m.getDunningLevel().getLevel();
						}
						return null;
			case 6: return m.getDeadline();
			// A lock icon marks entries with a dunning block; otherwise the cell stays empty.
			case 7: if (m.hasDunningBlock()) {
						return WJResources.getLoader().getIcon("images/toolbar2/lock-mini.png");
					}
					return null;
			default: return null;
		}
	}

	/**
	 * Orders rows by account, then by invoice number within one account; both values must be
	 * non-null for compareTo.
	 */
	private class OpenEntryComparator implements Comparator<OpenEntryModel> {
		
		@Override
		public int compare(OpenEntryModel o1, OpenEntryModel o2) {
			// Divided by account
			int comp = o1.getAccount().compareTo(o2.getAccount());
			if (comp == 0) {
				// now, we can compare the invoice number
				return o1.getInvoiceNumber().compareTo(o2.getInvoiceNumber());
			} else {
				return comp;
			}	
		}
	}
}
