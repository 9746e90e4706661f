/*
 * Gathers the debitor entries of one invoice and derives its amounts and balances. add() stores
 * each entry, takes the one with group name "RA" as the invoice, and marks the cached balance
 * stale. Balance, foreign balance, foreign currency and conversion rate are computed together,
 * lazily, in calculateBalance. The descriptive getters delegate to the invoice entry, so they need
 * one to have been added. The balance is credits minus debits, so an unpaid invoice gives a
 * negative value.
 */
package de.garvirel.pleasure.accounting.openentry;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.AccessRestricted;
import de.garvirel.pleasure.backend.model.global.DunningLevelModel;
import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.backend.model.misc.DebitorEntryModel;
import de.garvirel.pleasure.backend.model.misc.PaymentType;
import de.garvirel.util.math.Round;

import java.util.Collection;
import java.util.Currency;
import java.util.Date;
import java.util.HashSet;

public class OpenEntryModel implements AccessRestricted {
    private DebitorEntryModel invoiceModel;
    private Collection<DebitorEntryModel> entries = new HashSet<DebitorEntryModel>();
    private Double balance;
    private Double foreignBalance;
    private Currency foreignCurrency;
    private Double conversionRate;
	
    public void add(DebitorEntryModel model) {
	// A later "RA" entry replaces an earlier one as the invoice.
	if ("RA".equals(model.getGroupName())) {
	    invoiceModel = model;
	}
	// Entries are held in a HashSet, so an entry equal to one already added is counted only once.
	entries.add(model);
	
	// A null balance signals the getters to recalculate; foreignBalance is recomputed in the same
	// pass.
	balance = null;
    }

    public Collection<DebitorEntryModel> getEntries() {
	return entries;
    }

    /**
     * Adds the raw amounts of debit entries and returns the magnitude; debits of 100 and 20 give
     * 120, and no debits give 0.
     */
    public Double getDebitAmount() {
	double amount = 0d;
	for (DebitorEntryModel entry : entries) {
	    if (entry.isDebit()) {
		amount += entry.getAmount();
	    }
	}

	return Math.abs(amount);
    }

    public Double getCreditAmount() {
	double amount = 0d;
	for (DebitorEntryModel entry : entries) {
	    if (!entry.isDebit()) {
		amount += entry.getAmount();
	    }
	}

	return Math.abs(amount);
    }
    
    public Double getForeignDebitAmount() {
 	double amount = 0d;
 	for (DebitorEntryModel entry : entries) {
 	    if (entry.isDebit() && entry.getForeignAmount() != null) {
 		amount += entry.getForeignAmount();
 	    }
 	}

 	return Math.abs(amount);
    }

    public Double getForeignCreditAmount() {
 	double amount = 0d;
 	for (DebitorEntryModel entry : entries) {
 	    if (!entry.isDebit() && entry.getForeignAmount() != null) {
 		amount += entry.getForeignAmount();
 	    }
 	}

 	return Math.abs(amount);
    }
 
    public void printDebugInfo() {
	if (invoiceModel == null) {
	    System.out.println("OpenEntryModel: invoiceModel == null");
	}
	for (DebitorEntryModel entry : entries) {
	    System.out.println("entry:");
	    System.out.println(entry.getID());
	    System.out.println(entry.getCustomerID());
	    System.out.println(entry.getCustomerName());
	    System.out.println("");
	}
    }

    @Override
    public RessortModel getRessort() {
	// Access checks go through the invoice entry's ressort, so this needs an "RA" entry; the
	// loader returns only models that have one.
	return invoiceModel.getRessort();
    }

    public boolean isBalanced() {
	if (balance == null) {
	    calculateBalance();
	}
	// Exact comparison with zero works because calculateBalance rounds to two decimals after each
	// entry.
	return balance == 0d;
    }

    public Integer getAccount() {
	return invoiceModel.getAccount();
    }

    public double getBalance() {
	if (balance == null) {
	    calculateBalance();
	}
	return balance;
    }
	
    /**
     * Null when no entry has a foreign amount or the foreign amounts cancel to zero.
     */
    public Double getForeignBalance() {
	if (balance == null) {
	    calculateBalance();
	}
	return foreignBalance;
    }

    /**
     * Falls back to the default currency when no foreign currency is known; foreignCurrency is
     * only set once a balance has been calculated.
     */
    public Currency getCurrency() {
	if (foreignCurrency == null) {
	    return ModelHelper.getServices().getCurrencyService().getDefaultCurrency();
	}
	else {
	    return foreignCurrency;
	}
    }
	
    public Currency getForeignCurrency() {
	return foreignCurrency;
    }
	
    public Double getConversionRate() {
	return conversionRate;
    }
	
    public Long getCustomerID() {
	return invoiceModel.getCustomerID();
    }
	
    public String getCustomerName() {
	return invoiceModel.getCustomerName();
    }
	
    public Date getDate() {
	return invoiceModel.getDate();
    }
	
    public Long getID() {
	return invoiceModel.getID();
    }
	
    public boolean isDebit() {
	return invoiceModel.isDebit();
    }
	
    public DebitorEntryModel getInvoiceModel() {
	return invoiceModel;
    }
	
    public String getInvoiceNumber() {
	return invoiceModel.getInvoiceNumber();
    }

    public Date getDueDate() {
	return invoiceModel.getDueDate();
    }
	
    public Date getDeadline () {
	return invoiceModel.getDeadline();
    }
	
    public boolean hasDunningBlock() {
	return invoiceModel.hasDunningBlock();
    }
	
    public DunningLevelModel getDunningLevel() {
	return invoiceModel.getDunningLevel();
    }
	
    public PaymentType getPaymentType() {
	return invoiceModel.getPaymentType();
    }

    /**
     * Debits subtract and credits add; an invoice debit of 119.00 followed by a payment credit of
     * 100.00 leaves -19.00.
     */
    private void calculateBalance() {
	balance = 0d;
	foreignBalance = 0d;
	for (DebitorEntryModel entry : entries) {
	    if (entry.isDebit()) {
		balance = balance - entry.getAmount();
	    }
	    else {
		balance = balance + entry.getAmount();
	    }
		
	    // The first entry with a foreign amount fixes the currency and conversion rate; a later
	    // entry in a different currency throws.
	    if (entry.getForeignAmount() != null) {
		if (foreignCurrency == null) {
		    foreignCurrency = entry.getForeignCurrency();
		    conversionRate = entry.getConversionRate();
		}
		else if (!foreignCurrency.equals(entry.getForeignCurrency())) {
		    throw new IllegalStateException("verschiedene Fremdw\u00e4hrungen in einem OP sind nicht m\u00f6glich");
		}
			
		if (entry.isDebit()) {
		    foreignBalance = foreignBalance - entry.getForeignAmount();
		}
		else {
		    foreignBalance = foreignBalance + entry.getForeignAmount();
		}
	    }

	    // Behebt ev. Rundungsfehler, die durch float/double zustande kommen.
	    // Es waeren sogar epsilon-weite Toleranzen moeglich.
	    foreignBalance = Round.twoDecimals(foreignBalance);
	    balance = Round.twoDecimals(balance);
	}
		
	// A zero foreign balance becomes null, so the table shows the domestic balance instead.
	if (foreignBalance == 0d || foreignBalance == -0d) {
	    foreignBalance = null;
	}
    }

}

/* eof */
