/*
 * Writes off part or all of an invoice by creating a new "ZE" receipt that reverses the debtor
 * side and books the net amount and the VAT against an account of group IRRECOVERABLE. run first
 * finds the dominant VAT model of the invoice and the matching account for the receipt's
 * corporation. After booking, it fires change events for that account and for every account of the
 * original receipt, so open statements reload. If no VAT model or no account is found, nothing is
 * booked and nothing is reported. A receipt with no invoice-numbered entry instead shows an error
 * dialog and logs the error.
 */
package de.garvirel.pleasure.accounting;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.AccEntryModel;
import de.garvirel.pleasure.backend.model.global.AccountModel;
import de.garvirel.pleasure.backend.model.global.MwstModel;
import de.garvirel.pleasure.backend.model.global.ReceiptModel;
import de.garvirel.pleasure.backend.model.misc.AccountGroup;
import de.garvirel.pleasure.backend.persistence.AccountingTools;
import de.garvirel.pleasure.backend.service.AccountService;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.util.math.Round;

import java.util.Date;

import org.apache.commons.logging.LogFactory;

public class BookAsIrrecoverableRunner implements Runnable {
	
	/**
	 * Looked up when the runner is constructed, not when it runs.
	 */
	private AccountService service = ModelHelper.getServices().getAccountService();
	private ReceiptModel receipt;
	private double amount;
	private Date date;
	/**
	 * When set, the new receipt is saved already marked as exported, with the current time as
	 * export date.
	 */
	private boolean markAsExported = false;

	public BookAsIrrecoverableRunner(ReceiptModel receipt, double amount) {
		this(receipt, amount, new Date());
	}
	
	public BookAsIrrecoverableRunner(ReceiptModel receipt, double amount, Date date) {
		this.receipt = receipt;
		this.amount = amount;
		this.date = date;
	}
	
	public void setMarkAsExported(boolean markAsExported) {
		this.markAsExported = markAsExported;
	}

	public void run() {
		AccountingTools tools = new AccountingTools();
		MwstModel mwst = tools.getDominantMwstForInvoiceNumber(receipt.getInvoiceNumber());
		if (mwst != null) {
			try {
				boolean isDebit = getIsDebitEntry();
				AccountModel account = service.getMatchingAccount(receipt.getRessort().getCorporation(), mwst, AccountGroup.IRRECOVERABLE);
				if (account != null) {
					doBooking(account, isDebit);
					AccountingEventMediator.sharedInstance().fireModelChanged(account.getNumber());
					AccountingEventMediator.sharedInstance().fireModelChanged(receipt.getAccounts());
				}
			} catch (InvalidReceiptException exc) {
				DialogFactory.showExceptionDialog(exc);
				LogFactory.getLog(getClass()).error("Buchung konnte nicht durchgeführt werden", exc);
			}
		}
	}
	
	/**
	 * The first entry carrying an invoice number decides the side; the write-off's debtor entry
	 * takes the opposite side so it reverses that entry.
	 */
	private boolean getIsDebitEntry() throws InvalidReceiptException {
		for (AccEntryModel entry: receipt.getEntries()) {
			if (entry.getInvoiceNumber() != null)
				return !entry.isDebit();
		}
		throw new InvalidReceiptException("keine Debitoren-Buchung mit Rechnungsnummer gefunden");
	}
	
	private void doBooking(AccountModel account, boolean isDebit) {
		// The split uses the target account's own VAT model, not the dominant one found in run.
		MwstModel mwst = account.getMwst();

		String title = "Uneinbringliche Forderung " + receipt.getInvoiceNumber();

		// Splits the gross amount; e.g. if calculateFromBrutto yields 19.00 for 119.00, mwstAmount
		// is 19.00 and nettoAmount is 100.00.
		double mwstAmount = Round.twoDecimals(mwst.calculateFromBrutto(amount));
		double nettoAmount = Round.twoDecimals(amount - mwstAmount);

		ReceiptModel deductionReceipt = new Accountant().createReceipt(receipt.getRessort());
		deductionReceipt.setDate(date);
		deductionReceipt.setGroupName("ZE");
		if (markAsExported) {
			deductionReceipt.setExportedDate(new Date());
			deductionReceipt.setExportedToAccounting(true);
		}
		// The receipt is saved before entries are created on it.
		deductionReceipt.save();
		
		AccEntryModel debitorEntry = deductionReceipt.createEntry();
		debitorEntry.setAccount(receipt.getDebitAccount());
		debitorEntry.setInvoiceNumber(receipt.getInvoiceNumber());
		// The debtor entry carries the full gross amount, balanced by the net entry and the tax
		// entry on the other side.
		debitorEntry.setAmount(amount);
		debitorEntry.setDescription(title);
		debitorEntry.setDebit(isDebit);
		debitorEntry.save();
		
		AccEntryModel entry = deductionReceipt.createEntry();
		entry.setAccount(account.getNumber());
		entry.setAmount(nettoAmount);
		entry.setMwst(mwst);
		entry.setDescription(title);
		entry.setDebit(!isDebit);
		entry.save();
		
		AccEntryModel mwstEntry = null;
		
		// A zero tax amount creates no tax entry, and the net entry then equals the gross amount.
		if (mwstAmount > 0) {
			mwstEntry = deductionReceipt.createEntry();
			mwstEntry.setAccount(mwst.getAccount().getNumber());
			mwstEntry.setAmount(mwstAmount);
			mwstEntry.setDebit(!isDebit);
			mwstEntry.save();
			
			entry.setTaxEntry(mwstEntry);
			entry.save();
		}
		
		if (receipt.getForeignCurrency() != null) {
			// The rate comes from the original receipt's totals as foreign per home unit; e.g.
			// 220.00 foreign over 200.00 home gives 1.1, so a 50.00 write-off is 55.00 foreign.
			double rate = receipt.getForeignAmount() / receipt.getAmount();
			double foreignAmount =  amount * rate;
			double foreignMwstAmount = mwst.calculateFromBrutto(foreignAmount);
			foreignMwstAmount = Round.twoDecimals(foreignMwstAmount);
			double foreignNettoAmount = foreignAmount - foreignMwstAmount;
			foreignNettoAmount = Round.twoDecimals(foreignNettoAmount);
			
			// The debtor entry gets the foreign gross matching its home gross amount.
			debitorEntry.setForeignAmount(Round.twoDecimals(foreignAmount));
			debitorEntry.setConversionRate(rate);
			debitorEntry.setForeignCurrency(receipt.getForeignCurrency());
			debitorEntry.save();
			
			entry.setForeignAmount(foreignNettoAmount);
			entry.setConversionRate(rate);
			entry.setForeignCurrency(receipt.getForeignCurrency());
			entry.save();
			
			// The tax entry gets its own rate from the rounded amounts, which can differ slightly
			// from rate.
			if (mwstEntry != null) {
				// Like the other entries this rate is foreign per home unit.
				double mwstrate = foreignMwstAmount/mwstAmount;
				mwstEntry.setForeignAmount(foreignMwstAmount);
				mwstEntry.setConversionRate(mwstrate);
				mwstEntry.setForeignCurrency(receipt.getForeignCurrency());
				mwstEntry.save();
			}
		}
	}
}
