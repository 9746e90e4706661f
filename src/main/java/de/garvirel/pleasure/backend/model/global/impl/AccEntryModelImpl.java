/*
 * Holds one posting line of a receipt: account number, debit flag, an amount kept at two decimals,
 * an optional foreign amount with its rate and currency, an invoice number, a description and a
 * tax rate model. Entries are linked both ways through the receipt. An entry may point to its tax
 * entry, and the tax entry finds its parent by scanning the receipt's entries for one that points
 * back to it. delete() is refused, while afterDelete() detaches the entry from the receipt's entry
 * collection, so both getTaxParent() and afterDelete() need the receipt set.
 */
package de.garvirel.pleasure.backend.model.global.impl;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.AbstractDefaultModel;
import de.garvirel.pleasure.backend.model.global.AccEntryModel;
import de.garvirel.pleasure.backend.model.global.MwstModel;
import de.garvirel.pleasure.backend.model.global.ReceiptModel;
import de.garvirel.util.math.Round;

import java.util.Currency;

public class AccEntryModelImpl extends AbstractDefaultModel implements
		AccEntryModel {

	private ReceiptModel receipt = null;
	private AccEntryModel taxEntry = null;
	private boolean isDebit = false;
	private Integer account = null;
	private double amount = 0d;
	private Double foreignAmount = null;
	private Double conversionRate = null;
	private Currency foreignCurrency = null;
	private String invoiceNumber = null;
	private String description = null;
	private MwstModel mwst = null;
	
	/**
	 * Always throws, so an entry cannot be removed on its own through this call.
	 */
	@Override
	public boolean delete() {
		throw new UnsupportedOperationException("it is not allowed to delete an entry with the document");
	}	
	
	@Override
	public ReceiptModel getReceipt() {
		return receipt;
	}

	@Override
	public void setReceipt(ReceiptModel s) {
		receipt = s;
	}

	/**
	 * Linear search over the receipt's entries that compares each entry's tax entry with this one
	 * through equals. It returns the first match, or null when no entry points here. The receipt
	 * is dereferenced without a check, so it must be set first.
	 */
	@Override
	public AccEntryModel getTaxParent() {
		for (AccEntryModel e : receipt.getEntries())
			if (e.getTaxEntry() != null && e.getTaxEntry().equals(this))
				return e;
		return null;
	}

	@Override
	public AccEntryModel getTaxEntry() {
		return taxEntry;
	}

	@Override
	public void setTaxEntry(AccEntryModel m) {
		taxEntry = m;
	}

	/**
	 * A second accessor pair over the same isDebit field as isDebit()/setDebit(), so both pairs
	 * read and write one value.
	 */
	public boolean getIsDebit() {
		return isDebit;
	}
	
	public void setIsDebit(boolean b) {
		isDebit = b;
	}
	
	@Override
	public boolean isDebit() {
		return isDebit;
	}

	@Override
	public void setDebit(boolean b) {
		isDebit = b;
	}

	@Override
	public Integer getAccount() {
		return account;
	}

	@Override
	public void setAccount(Integer s) {
		account = s;
	}

	/**
	 * Rounding happens both on write and on read, so the amount never leaves this object with more
	 * precision than Round.twoDecimals keeps.
	 */
	@Override
	public double getAmount() {
		return Round.twoDecimals(amount);
	}

	@Override
	public void setAmount(double d) {
		amount = Round.twoDecimals(d);
	}
		
	@Override
	public Double getForeignAmount() {
		return foreignAmount;
	}

	@Override
	public void setForeignAmount(Double d) {
		foreignAmount = d;
	}

	/**
	 * Unlike getForeignCurrency(), this returns the currency service's default instead of null
	 * when no foreign currency is set.
	 */
	@Override
	public Currency getCurrency() {
		if (foreignCurrency == null)
			return ModelHelper.getServices().getCurrencyService().getDefaultCurrency();
		return foreignCurrency;
	}

	@Override
	public Double getConversionRate() {
		return conversionRate;
	}
	
	@Override
	public void setConversionRate(Double d) {
		conversionRate = d;
	}
	
	@Override
	public Currency getForeignCurrency() {
		return foreignCurrency;
	}

	@Override
	public void setForeignCurrency(Currency c) {
		foreignCurrency = c;
	}
			
	@Override
	public String getInvoiceNumber() {
		return invoiceNumber;
	}

	@Override
	public void setInvoiceNumber(String s) {
		invoiceNumber = s;
	}

	@Override
	public String getDescription() {
		return description;
	}
	
	@Override
	public void setDescription(String s) {
		description = s;
	}
	
	@Override
	public MwstModel getMwst() {
		return mwst;
	}

	@Override
	public void setMwst(MwstModel m) {
		mwst = m;
	}

	/**
	 * Runs after deletion to drop this entry from its receipt's entry collection.
	 */
	@Override
	public void afterDelete() {
		receipt.getEntries().remove(this);
	}
}
