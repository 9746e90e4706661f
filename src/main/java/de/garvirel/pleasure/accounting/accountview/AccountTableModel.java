/*
 * Swing table model that lists each distinct receipt having an entry on one account statement,
 * newest first, keeping only receipts the current user may access. It listens to the statement and
 * rebuilds its rows on every change. The columns are a lock icon for exported receipts, group,
 * date, invoice number, currency, the debit sum, the credit sum, and the receipt itself for column
 * 7 and any higher index.
 */
package de.garvirel.pleasure.accounting.accountview;

import de.garvirel.event.ModelChangeEvent;
import de.garvirel.event.ModelChangeListener;
import de.garvirel.pleasure.accounting.AccountStatement;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.AccEntryModel;
import de.garvirel.pleasure.backend.model.global.ReceiptModel;
import de.garvirel.util.WJResources;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.table.AbstractTableModel;

// this class represents the receipts booked on one account;
// the receipts are sorted by date within this table model, newest first
//
public class AccountTableModel extends AbstractTableModel implements ModelChangeListener {
	private boolean showForeignAmounts=false; // if enabled, switch all debit/credit columns to the foreign currency

	private Comparator<ReceiptModel> comparator=new ReceiptComparator();
	private AccountStatement accountStatement=null;
	private List<ReceiptModel> data=new Vector<>();

	/**
	 * The listener moves from the old statement to the new one, so changes to the old statement no
	 * longer trigger reloads, and the rows are then rebuilt.
	 */
	public void setAccount(AccountStatement acc) {
		if(accountStatement!=null)
			accountStatement.removeModelChangeListener(this);

		accountStatement=acc;

		if(accountStatement!=null)
			accountStatement.addModelChangeListener(this);

		update();
	}

	/**
	 * Per entry, the foreign amount is used only where one exists, and the domestic amount
	 * otherwise.
	 */
	public void setShowForeignAmounts(boolean b) {
		showForeignAmounts=b;

		fireTableDataChanged();
	}

	public ReceiptModel getValue(int index) {
		return data.get(index);
	}

	@Override
	public void modelChanged(ModelChangeEvent e) {
		update();
	}

	@Override
	public int getRowCount() {
		return data.size();
	}

	@Override
	public int getColumnCount() {
		return 8;
	}

	@Override
	public Class getColumnClass(int columnIndex) {
		switch(columnIndex) {
			case 0:
				return Icon.class;

			case 1: // group
				return String.class;

			case 2: // date
				return Date.class;

			case 3: // invoice number
				return String.class;

			case 4:
				return String.class;

			case 5:
				return Double.class;

			case 6:
				return Double.class;

			default:
				return AccEntryModel.class;
		}
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// A negative index, such as -1 when nothing is selected, yields null instead of an
		// exception.
		if(rowIndex<0)
			return null;

		ReceiptModel receipt=getValue(rowIndex);

		// Both sums are recomputed on every cell request, whatever column is asked for.
		Double debitAmount=findAmount(receipt.getDebitEntries());
		Double creditAmount=findAmount(receipt.getCreditEntries());

		switch(columnIndex) {
			case 0:
				if(receipt.isExportedToAccounting()) {
					return WJResources.getLoader().getIcon("images/toolbar2/lock-mini.png");
				} else {
					return null;
				}

			case 1:
				return receipt.getGroupName();

			case 2:
				return receipt.getDate();

			case 3:
				return receipt.getInvoiceNumber();

			case 4:
				if(showForeignAmounts&&receipt.getForeignCurrency()!=null) {
					return receipt.getForeignCurrency().getCurrencyCode();
				} else {
					return ModelHelper.getServices().getCurrencyService().getDefaultCurrency();
				}

			case 5:
				return debitAmount;

			case 6:
				return creditAmount;

			default:
				return receipt;
		}
	}

	// find the sum of all debit/credit entries
	// that correspond to the table's account
	//
	private Double findAmount(Collection<AccEntryModel> entries) {
		double amount=0;

		for(AccEntryModel entry: entries) {
			if(entry.getAccount().equals(accountStatement.getNo())) {
				if(showForeignAmounts&&entry.getForeignAmount()!=null) {
					amount+=entry.getForeignAmount();
				} else {
					amount+=entry.getAmount();
				}
			}
		}

		// A sum of zero or less returns null, which leaves the cell empty. For example, entries of
		// 40 and 60 on this account give 100, and no matching entries give null.
		if(amount>0) {
			return amount;
		} else {
			return null;
		}
	}

	protected void update() {
		// A fresh list replaces the old one. contains skips a receipt that has several entries on
		// this account, so it is listed only once.
		data=new LinkedList<>();

		if(accountStatement!=null) {
			for(AccEntryModel accEntryModel: accountStatement.getEntries()) {
				ReceiptModel receipt=accEntryModel.getReceipt();

				if(Application.getAccessService().hasAccess(Application.getUser(), receipt)&&!data.contains(receipt))
					data.add(receipt);
			}

			// Sorting ascending and then reversing puts the newest receipts first. Receipts with
			// equal dates end up in reverse order of first appearance.
			Collections.sort(data, comparator);
			Collections.reverse(data);
		}

		fireTableDataChanged();
	}

	private class ReceiptComparator implements Comparator<ReceiptModel> {
		@Override
		public int compare(ReceiptModel o1, ReceiptModel o2) {
			// Compares by millisecond timestamp of the receipt date.
			Long t1=o1.getDate().getTime();
			Long t2=o2.getDate().getTime();

			return t1.compareTo(t2);
		}
	}
}
