/*
 * Holds an accounting receipt: a date, export and dunning state, and a set of AccEntryModel
 * entries, each flagged as debit or credit. Totals, accounts, the invoice number and
 * customer-related values are worked out again on every call by iterating the entries; nothing is
 * cached. Customer entries are found by looking up each entry's account in the customer cache by
 * debitor number. saveAll persists the receipt first, then its entries in a fixed two-pass order.
 */
package de.garvirel.pleasure.backend.model.global.impl;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.AbstractDefaultModel;
import de.garvirel.pleasure.backend.model.global.AccEntryModel;
import de.garvirel.pleasure.backend.model.global.DunningLevelModel;
import de.garvirel.pleasure.backend.model.global.ReceiptModel;
import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.util.math.Round;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Currency;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;

public class ReceiptModelImpl extends AbstractDefaultModel implements ReceiptModel {

	private String groupName = null;
	private RessortModel ressort = null;
	/**
	 * Defaults to the moment the instance is created.
	 */
	private Date date = new Date();
	private boolean exportedToAccounting = false;
	private Date exportedDate = null;
	private Set<AccEntryModel> entries = new HashSet<AccEntryModel>();
	private Date dueDate = null;
	private Date deadline = null;
	private DunningLevelModel dunningLevel = null;
	private boolean dunningBlock = false;
	private String source;

	/**
	 * Sets both directions of the link, and adds the entry to this receipt's set.
	 */
	public AccEntryModel createEntry() {
		final AccEntryModel entry = new AccEntryModelImpl();
		entry.setReceipt(this);
		this.entries.add(entry);
		return entry;
	}

	/**
	 * Builds a new set on each call, so changes to the result do not touch the receipt's entries.
	 */
	public Collection<AccEntryModel> getDebitEntries() {
		final Collection<AccEntryModel> out = new HashSet<AccEntryModel>();
		for (final AccEntryModel entry : this.entries) {
			if (entry.isDebit()) {
				out.add(entry);
			}
		}
		return out;
	}

	public Collection<AccEntryModel> getCreditEntries() {
		final Collection<AccEntryModel> out = new HashSet<AccEntryModel>();
		for (final AccEntryModel entry : this.entries) {
			if (!entry.isDebit()) {
				out.add(entry);
			}
		}
		return out;
	}

	public Date getDueDate() {
		return this.dueDate;
	}

	public void setDueDate(Date due) {
		this.dueDate = due;
	}

	public Date getDeadline() {
		return this.deadline;
	}

	public void setDeadline(Date deadline) {
		this.deadline = deadline;
	}

	public boolean hasDunningBlock() {
		return this.dunningBlock;
	}

	public boolean getDunningBlock() {
		return this.dunningBlock;
	}

	public void setDunningBlock(boolean block) {
		this.dunningBlock = block;
	}

	public DunningLevelModel getDunningLevel() {
		return this.dunningLevel;
	}

	public void setDunningLevel(DunningLevelModel level) {
		this.dunningLevel = level;
	}

	public Collection<Integer> getAccounts() {
		final Collection<Integer> accountNos = new HashSet<Integer>();
		for (final AccEntryModel entry : this.entries) {
			accountNos.add(entry.getAccount());
		}
		return accountNos;
	}

	/**
	 * Returns a number only when exactly one distinct non-blank invoice number appears among the
	 * entries. Entries "R1", "R1" and "" give "R1". Entries "R1" and "R2", or no numbers at all,
	 * give null.
	 */
	public String getInvoiceNumber() {
		final Collection<String> invoiceNumbers = new HashSet<String>();
		for (final AccEntryModel entry : this.entries) {
			if (StringUtils.isNotBlank(entry.getInvoiceNumber())) {
				invoiceNumbers.add(entry.getInvoiceNumber());
			}
		}
		if (invoiceNumbers.size() == 1) {
			return invoiceNumbers.iterator().next();
		}
		return null;
	}

	/**
	 * Sums the debit amounts. If that sum is exactly 0, either because there are no debits or
	 * because they cancel out, it sums the credit amounts instead. Debits of 100 and 19 give 119.
	 */
	public double getAmount() {
		double amount = 0;
		for (final AccEntryModel entry : this.entries) {
			if (entry.isDebit()) {
				amount += entry.getAmount();
			}
		}
		if (amount == 0) {
			for (final AccEntryModel entry : this.entries) {
				if (!entry.isDebit()) {
					amount += entry.getAmount();
				}
			}
		}
		return amount;
	}

	/**
	 * Credits count positive and debits count negative, and the result goes through
	 * Round.twoDecimals. A credit of 119 against a debit of 119 gives 0; a lone debit of 119 gives
	 * -119.
	 */
	public double getBalance() {
		double amount = 0;
		for (final AccEntryModel entry : this.entries) {
			if (entry.isDebit()) {
				amount -= entry.getAmount();
			} else {
				amount += entry.getAmount();
			}
		}
		amount = Round.twoDecimals(amount);
		return amount;
	}

	public Collection<AccEntryModel> getCustomerEntries() {
		final Collection<AccEntryModel> out = new HashSet<AccEntryModel>();
		for (final AccEntryModel entry : this.entries) {
			if (ModelHelper.getCustomerCache().getByDebiNo(entry.getAccount()) != null) {
				out.add(entry);
			}
		}
		return out;
	}

	/**
	 * Uses the first customer entry in iteration order. Unlike getCustomerDebitorAccount, it
	 * throws IllegalStateException when no entry's account belongs to a customer.
	 */
	public boolean isCustomerDebitor() {
		for (final AccEntryModel entry : this.entries) {
			if (ModelHelper.getCustomerCache().getByDebiNo(entry.getAccount()) != null) {
				return entry.isDebit();
			}
		}
		throw new IllegalStateException("cannot determine customer-debi-no for isCustomerDebitor() in receipt: " + this.getID() + " (" + this.getInvoiceNumber() + ")");
	}

	public Integer getCustomerDebitorAccount() {
		for (final AccEntryModel entry : this.entries) {
			if (ModelHelper.getCustomerCache().getByDebiNo(entry.getAccount()) != null) {
				return entry.getAccount();
			}
		}
		return null;
	}

	public Currency getForeignCurrency() {
		for (final AccEntryModel entry : this.entries) {
			if (entry.getForeignCurrency() != null) {
				return entry.getForeignCurrency();
			}
		}
		return null;
	}

	/**
	 * Uses the same debit-then-credit fallback as getAmount, but on foreign amounts. A sum of 0 or
	 * less is returned as null.
	 */
	public Double getForeignAmount() {
		double amount = 0;
		for (final AccEntryModel entry : this.entries) {
			if (entry.isDebit()) {
				amount += entry.getForeignAmount();
			}
		}
		if (amount == 0) {
			for (final AccEntryModel entry : this.entries) {
				if (!entry.isDebit()) {
					amount += entry.getForeignAmount();
				}
			}
		}
		if (amount > 0) {
			return amount;
		}
		return null;
	}

	public Integer getDebitAccount() {
		final Collection<AccEntryModel> debits = this.getDebitEntries();
		if (debits.size() == 1) {
			return debits.iterator().next().getAccount();
		}
		return null;
	}

	/**
	 * With exactly one credit entry, that entry's account is returned. Otherwise it takes the
	 * first credit entry without a tax parent in iteration order. It returns null when there is no
	 * such entry, including when there are no credits at all.
	 */
	public Integer getCreditAccount() {
		final Collection<AccEntryModel> credits = this.getCreditEntries();
		if (credits.size() == 1) {
			return credits.iterator().next().getAccount();
		}
		for (final AccEntryModel entry : credits) {
			if (entry.getTaxParent() == null) {
				return entry.getAccount();
			}
		}
		return null;
	}

	public String getGroupName() {
		return this.groupName;
	}

	public void setGroupName(String name) {
		this.groupName = name;
	}

	public RessortModel getRessort() {
		return this.ressort;
	}

	public void setRessort(RessortModel model) {
		this.ressort = model;
	}

	public boolean isExportedToAccounting() {
		return this.exportedToAccounting;
	}

	public boolean getExportedToAccounting() {
		return this.exportedToAccounting;
	}

	public void setExportedToAccounting(boolean exported) {
		this.exportedToAccounting = exported;
	}

	public Date getExportedDate() {
		return this.exportedDate;
	}

	public void setExportedDate(Date exported) {
		this.exportedDate = exported;
	}

	public Date getDate() {
		return this.date;
	}

	public void setDate(Date newDate) {
		this.date = newDate;
	}

	public String getSource() {
		return this.source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public Set<AccEntryModel> getEntries() {
		return this.entries;
	}

	public void setEntries(Set<AccEntryModel> newEntries) {
		this.entries = newEntries;
	}

	public List<AccEntryModel> getSortedEntries() {
		final List<AccEntryModel> sorted = new Vector<AccEntryModel>(this.entries);
		Collections.sort(sorted, new EntryAmountComparator());
		return sorted;
	}

	/**
	 * Collects the tax entries referenced by the entries. The set drops duplicates when several
	 * entries point to the same tax entry.
	 */
	public Collection<AccEntryModel> getTaxEntries() {
		final Collection<AccEntryModel> taxEntries = new HashSet<AccEntryModel>();
		for (final AccEntryModel entry : this.entries) {
			if (entry.getTaxEntry() != null) {
				taxEntries.add(entry.getTaxEntry());
			}
		}
		return taxEntries;
	}

	/**
	 * Entries without a tax entry are saved before entries that have one. Any tax entry that is
	 * itself in the set is therefore saved before the entry referring to it. The first failed save
	 * returns false, and saves already done are not undone here.
	 */
	public boolean saveAll() {
		if (!this.save()) {
			return false;
		}
		for (final AccEntryModel entry : this.entries) {
			if (entry.getTaxEntry() != null) {
				continue;
			}
			if (!entry.save()) {
				return false;
			}
		}
		for (final AccEntryModel entry : this.entries) {
			if (entry.getTaxEntry() == null) {
				continue;
			}
			if (!entry.save()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Orders by amount from largest to smallest, so 19, 119 and 100 sort to 119, 100, 19.
	 */
	private class EntryAmountComparator implements Comparator<AccEntryModel> {
		public int compare(AccEntryModel o1, AccEntryModel o2) {
			final Double d1 = new Double(o1.getAmount());
			final Double d2 = new Double(o2.getAmount());
			return d2.compareTo(d1);
		}
	}
}
