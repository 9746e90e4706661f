/*
 * Keeps the accounting entries of one account number in memory, loaded by a persistence query,
 * plus a filtered view built from two optional filters. The constructor registers the statement
 * with the shared AccountingEventMediator for that account, so every change event for the account
 * reruns refresh: reload the raw entries, rebuild the filtered list, then notify this statement's
 * own listeners. Balance, debit and volume figures use the filtered list, while the invoice
 * lookups search the raw list. destroy unregisters it; until then the mediator keeps a reference
 * and keeps triggering refresh.
 */
package de.garvirel.pleasure.accounting;

import de.garvirel.collection.Filter;
import de.garvirel.collection.Filterable;
import de.garvirel.event.ModelChangeEvent;
import de.garvirel.event.ModelChangeListener;
import de.garvirel.pleasure.backend.model.global.AccEntryModel;
import de.garvirel.pleasure.backend.model.global.ReceiptModel;
import de.garvirel.pleasure.backend.persistence.PersistQuery;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.util.math.Round;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

public class AccountStatement implements ModelChangeListener, Filterable<AccEntryModel> {
	
	private Integer account = null;
	private List<AccEntryModel> rawData = new Vector<AccEntryModel>();
	/**
	 * The same list instance is cleared and refilled by updateFilter, so the list handed out by
	 * getEntries reflects later refreshes and filter changes.
	 */
	private List<AccEntryModel> filteredData = new Vector<AccEntryModel>();
	private Collection<ModelChangeListener> listeners = new HashSet<ModelChangeListener>();
	private Filter<AccEntryModel> filter  = null;
	private Filter<AccEntryModel> ressortFilter  = null;
	
	public AccountStatement(Integer accountNo) {
		account = accountNo;
		// Registered under the account number; destroy removes it again with the same number.
		AccountingEventMediator.sharedInstance().addModelChangeListener(account, this);
		refresh();
	}
	
	public void destroy() {
		AccountingEventMediator.sharedInstance().removeModelChangeListener(account, this);
		listeners.clear();
	}
	
	/**
	 * Searches the unfiltered entries, so active filters do not hide receipts here. A null number
	 * gives an empty set, and a receipt shared by several entries appears once because the result
	 * is a set.
	 */
	public Collection<ReceiptModel> getReceiptsByInvoiceNumber(String invoiceNumber) {
		Collection<ReceiptModel> receipts = new HashSet<ReceiptModel>();
		if (invoiceNumber != null) {
			for (AccEntryModel entry: rawData) {
				if (invoiceNumber.equals(entry.getInvoiceNumber()))
					receipts.add(entry.getReceipt());
			}
		}
		
		return receipts;
	}
	
	/**
	 * True when at least one receipt of the invoice has group name "RA" and is marked as exported
	 * to accounting. An unknown or null invoice number gives false.
	 */
	public boolean invoiceIsTransferred(String invoiceNumber) {
		boolean isTransferred = false;
		Collection<ReceiptModel> receipts = getReceiptsByInvoiceNumber(invoiceNumber);
		for (ReceiptModel receipt: receipts) {
			if (receipt.getGroupName().equals("RA") && receipt.isExportedToAccounting())
				isTransferred = true;
		}
		return isTransferred;
	}
	
	/**
	 * Same search as invoiceIsTransferred but without the export check, so any "RA" receipt of the
	 * invoice counts.
	 */
	public boolean invoiceIsBooked(String invoiceNumber) {
		boolean isBooked = false;
		Collection<ReceiptModel> receipts = getReceiptsByInvoiceNumber(invoiceNumber);
		for (ReceiptModel receipt: receipts) {
			if (receipt.getGroupName().equals("RA"))
				isBooked = true;
		}
		return isBooked;
	}
	
	public void addModelChangeListener(ModelChangeListener listener) {
		listeners.add(listener);
	}
	
	public void removeModelChangeListener(ModelChangeListener listener) {
		listeners.remove(listener);
	}
	
	public void fireModelChanged() {
		// Listeners are notified from a copy, so a listener may add or remove listeners during its
		// callback without disturbing the loop.
		Collection<ModelChangeListener> temp = new Vector<ModelChangeListener>();
		temp.addAll(listeners);
		ModelChangeEvent event = new ModelChangeEvent(this);
		for (ModelChangeListener listener: temp) {
			listener.modelChanged(event);
		}
	}
	
	/**
	 * Only the filtered entries are considered.
	 */
	public Collection<AccEntryModel> getDebits() {
		Collection<AccEntryModel> debits = new HashSet<AccEntryModel>();
		for (AccEntryModel entry: filteredData) {
			if (entry.isDebit())
				debits.add(entry);
		}
		return debits;
	}
	
	public void modelChanged(ModelChangeEvent event) {
		refresh();
	}
	
	public Integer getNo() {
		return account;
	}
	
	public List<AccEntryModel> getEntries() {
		return filteredData;
	}

	public void applyFilter(Filter<AccEntryModel> newFilter) {
		filter = newFilter;
		updateFilter();
		fireModelChanged();
	}
	
	public void applyRessortFilter(Filter<AccEntryModel> newFilter) {
		ressortFilter = newFilter;
		 updateFilter();
		 fireModelChanged();
	}
	
	/**
	 * Called by the constructor and on every mediator event for this account. rawData is replaced,
	 * not merged, before the view is rebuilt and listeners are told.
	 */
	public void refresh() {
		String query = PersistQuery.selectAccountingEntriesByAccount(account);
		rawData = PersistUtil.getInstance().query(query);
		updateFilter();
		fireModelChanged();
	}
	
	/**
	 * Debits add and credits subtract, with rounding to two decimals after each entry; e.g. debit
	 * 100.10 then credit 30.05 gives 70.05.
	 */
	public double getSaldo() {
		double saldo = 0;
		for (AccEntryModel entry: filteredData) {
			if (entry.isDebit())
				saldo += entry.getAmount();
			else
				saldo -= entry.getAmount();
			saldo = Round.twoDecimals(saldo);
		}
		return saldo;
	}
	
	/**
	 * Adds up the amounts of filtered entries whose receipt has group "RA", on either side,
	 * rounding after each addition.
	 */
	public double getTotalVolume() {
		double volume = 0;
		for (AccEntryModel entry: filteredData) {
			if ("RA".equals(entry.getReceipt().getGroupName())) {
				volume = volume + entry.getAmount();
				volume = Round.twoDecimals(volume);
			}
		}
		return volume;
	}
	
	/**
	 * An entry is kept only if it passes every filter that is set; with neither set the raw list
	 * is copied unchanged.
	 */
	private void updateFilter() {
		filteredData.clear();
		if (filter == null && ressortFilter == null) {
			filteredData.addAll(rawData);
			return;
		}

		for (AccEntryModel entry: rawData) {
			if ((filter == null || filter.isValid(entry)) && (ressortFilter == null || ressortFilter.isValid(entry)))
				filteredData.add(entry);
		}
	}
}
