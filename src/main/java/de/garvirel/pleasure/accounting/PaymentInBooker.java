/*
 * Builds an unsaved "ZE" receipt for an incoming payment on an invoice, with one entry on account
 * 1200 and one on the source account, on opposite sides. Each constructor takes ressort, invoice
 * number, account, amount, side and foreign currency data from its source: an entry, a receipt or
 * an open item. createReceipt then turns these values into the two entries.
 */
package de.garvirel.pleasure.accounting;

import de.garvirel.pleasure.accounting.openentry.OpenEntryModel;
import de.garvirel.pleasure.backend.model.global.AccEntryModel;
import de.garvirel.pleasure.backend.model.global.ReceiptModel;
import de.garvirel.pleasure.backend.model.global.RessortModel;

import java.util.Currency;

public class PaymentInBooker {

	private RessortModel ressort;
	private String invoiceNumber;
	private Integer account;
	private double amount;
	/**
	 * True when the source is on the credit side. The entry on the source account always takes the
	 * side opposite to the source, so it settles it.
	 */
	private boolean flip;

	private Double foreignAmount;
	private Double conversionRate;
	private Currency foreignCurrency;

	public PaymentInBooker(AccEntryModel model, double amount) {
		this.ressort = model.getReceipt().getRessort();

		this.invoiceNumber = model.getInvoiceNumber();
		this.account = model.getAccount();
		this.amount = amount;
		this.flip = !model.isDebit();
		
		this.foreignCurrency = model.getForeignCurrency();
		if (foreignCurrency != null) {
			this.conversionRate = model.getConversionRate();
			// The new home amount is scaled by the entry's own rate, e.g. 40.00 at rate 1.1 gives
			// 44.00 foreign.
			this.foreignAmount = this.amount * conversionRate;
		}
	}

	public PaymentInBooker(ReceiptModel model, double amount) {
		this.ressort = model.getRessort();

		this.invoiceNumber = model.getInvoiceNumber();
		this.account = model.getCustomerDebitorAccount();
		this.amount = amount;
		this.flip = !model.isCustomerDebitor();
		
		this.foreignCurrency = model.getForeignCurrency();
		if (foreignCurrency != null) {
			// The rate is taken from the receipt's totals as foreign per home unit, e.g. 110.00
			// over 100.00 gives 1.1.
			this.conversionRate = model.getForeignAmount() / model.getAmount();
			this.foreignAmount = this.amount * conversionRate;
		}
	}

	public PaymentInBooker(OpenEntryModel model) {
		this.ressort = model.getRessort();

		this.invoiceNumber = model.getInvoiceNumber();
		this.account = model.getAccount();
		// The open item's whole balance is paid, with its foreign balance and rate taken as they
		// are.
		this.amount = model.getBalance();
		this.flip = !model.isDebit();

		this.foreignAmount = model.getForeignBalance();
		this.foreignCurrency = model.getForeignCurrency();
		this.conversionRate = model.getConversionRate();
	}

	public ReceiptModel createReceipt() {
		// Signs are dropped and the sides come only from flip, so a negative balance is booked on
		// the same sides as a positive one.
		amount = Math.abs(amount);
		if (foreignAmount != null)
			foreignAmount = Math.abs(foreignAmount);

		ReceiptModel receipt = new Accountant().createReceipt(ressort);
		receipt.setGroupName("ZE");

		AccEntryModel debitEntry = receipt.createEntry();
		debitEntry.setAmount(amount);
		debitEntry.setAccount(new Integer(1200));
		debitEntry.setDebit(!flip);
		debitEntry.setDescription(invoiceNumber);

		AccEntryModel creditEntry = receipt.createEntry();
		creditEntry.setAmount(amount);
		creditEntry.setAccount(account);
		creditEntry.setDebit(flip);
		creditEntry.setInvoiceNumber(invoiceNumber);
		
		// Only the entry on the source account carries foreign currency data; these values stay
		// null when the source has no currency.
		creditEntry.setForeignAmount(foreignAmount);
		creditEntry.setForeignCurrency(foreignCurrency);
		creditEntry.setConversionRate(conversionRate);
		
		return receipt;
	}
}
