/*
 * Describes an accounting entry: an amount, an optional foreign amount with its currency and
 * conversion rate, a debit flag, an account number, a receipt, an invoice number and an MwstModel.
 * An entry can point to a separate tax entry, and getTaxParent is read-only here.
 */
package de.garvirel.pleasure.backend.model.global;

import de.garvirel.pleasure.backend.model.DefaultModel;

import java.util.Currency;

public interface AccEntryModel extends DefaultModel {

	/**
	 * Primitive, so an amount is always present, while the foreign amount is a nullable Double.
	 */
	public double getAmount();

	public void setAmount(double amount);

	public Double getForeignAmount();

	public void setForeignAmount(Double foreignAmount);

	/**
	 * Read-only in this interface; unlike the foreign currency, it has no setter here.
	 */
	public Currency getCurrency();
	
	public Double getConversionRate();
	
	public void setConversionRate(Double conversionRate);
	
	public Currency getForeignCurrency();

	public void setForeignCurrency(Currency foreignCurrency);

	public String getInvoiceNumber();

	public void setInvoiceNumber(String invoiceNumber);

	public String getDescription();

	public void setDescription(String description);

	public ReceiptModel getReceipt();

	public void setReceipt(ReceiptModel receipt);

	public AccEntryModel getTaxParent();

	public AccEntryModel getTaxEntry();

	public void setTaxEntry(AccEntryModel taxEntry);

	public boolean isDebit();

	public void setDebit(boolean debit);

	public Integer getAccount();

	public void setAccount(Integer account);

	public MwstModel getMwst();

	public void setMwst(MwstModel mwst);
}
