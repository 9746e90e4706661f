/*
 * Creates and removes accounting receipts for customers, procedures and payments. Incoming payment
 * receipts are built by PaymentInBooker, procedure bookings by ProcedureBooker, and reversal
 * receipts are built here entry by entry. Writing off a receivable is queued on this instance's
 * single-thread executor, which runs a BookAsIrrecoverableRunner. Write-offs queued on one
 * Accountant therefore run one after another in submission order, while separate instances each
 * have their own executor.
 */
package de.garvirel.pleasure.accounting;

import de.garvirel.pleasure.accounting.openentry.OpenEntryModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.global.AccEntryModel;
import de.garvirel.pleasure.backend.model.global.ReceiptModel;
import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.backend.model.global.impl.ReceiptModelImpl;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.backend.persistence.AccountingTools;
import de.garvirel.pleasure.backend.persistence.PersistQuery;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.backend.persistence.Transaction;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Accountant {

	private Log log = LogFactory.getLog(this.getClass());
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	
	public Accountant() {
	}
	
	/**
	 * Loads every entry booked on the customer's debtor account and deletes each entry's receipt.
	 * It returns false at the first failed delete, and receipts deleted before that stay deleted.
	 */
	public boolean deleteAllReceipts(CustomerModel model) {
		String query = PersistQuery.selectAccountingEntriesByAccount(model.getDebiNo());

		List<AccEntryModel> entries = PersistUtil.getInstance().query(query);
		
		for(AccEntryModel entry: entries) {
			if (!entry.getReceipt().delete())
				return false;
		}
		
		return true;
	}
	
	public void deleteInvoiceReceipt(ProcedureModel model) {
		AccountingTools tools = new AccountingTools();
		tools.deleteInvoiceReceipt(model);
	}
	
	/**
	 * Builds the receipt in memory only; no save is called here.
	 */
	public ReceiptModel createReceipt(RessortModel ressort) {
		ReceiptModel receipt = new ReceiptModelImpl();
		receipt.setRessort(ressort);
		return receipt;
	}
	
	public ReceiptModel getReceipt(long id) {
		return (ReceiptModel) PersistUtil.getInstance().load(ReceiptModelImpl.class, id);
	}
	
	/**
	 * Mirrors each old entry with the same amount, account, invoice number and description but the
	 * opposite debit side. The entries go into a new "ZA" receipt for the same ressort, and
	 * nothing is saved here.
	 */
	public ReceiptModel createReturnDebitReceipt(ReceiptModel oldReceipt) {
		ReceiptModel receipt = this.createReceipt(oldReceipt.getRessort());
		receipt.setGroupName("ZA");
		for (AccEntryModel oldEntry: oldReceipt.getEntries()) {
			AccEntryModel entry = receipt.createEntry();
			entry.setAmount(oldEntry.getAmount());
			entry.setAccount(oldEntry.getAccount());
			entry.setDebit(!oldEntry.isDebit());
			entry.setInvoiceNumber(oldEntry.getInvoiceNumber());
			entry.setDescription(oldEntry.getDescription());
		}
		return receipt;
	}
	
	/**
	 * Returns at once; the booking runs later on the executor thread, so callers get neither a
	 * result nor an error from this call.
	 */
	public void bookAsIrrecoverable(ReceiptModel receipt, double amount) {
		executor.execute(new BookAsIrrecoverableRunner(receipt, amount));
	}
	
	public ReceiptModel createDefaultBookAsPayedReceipt(AccEntryModel model, double amount) {
		PaymentInBooker booker = new PaymentInBooker(model, amount);
		return booker.createReceipt();
	}
	
	public ReceiptModel createDefaultBookAsPayedReceipt(ReceiptModel model, double amount) {
		PaymentInBooker booker = new PaymentInBooker(model, amount);
		return booker.createReceipt();
	}
	
	public ReceiptModel createDefaultBookAsPayedReceipt(OpenEntryModel model) {
		PaymentInBooker booker = new PaymentInBooker(model);
		return booker.createReceipt();
	}
	
	/**
	 * Throws IllegalArgumentException when the serial number is missing. Only procedures in state
	 * INVOICE or REFUND are booked; any other state returns null instead of a transaction.
	 */
	public Transaction book(ProcedureModel procedure) {
		if (procedure.getSerialNumber() == null)
			throw new IllegalArgumentException("cannot book procedure without serialnumber");
		
		if (ProcedureState.INVOICE.equals(procedure.getState()) ||
			ProcedureState.REFUND.equals(procedure.getState())) {
			ProcedureBooker booker = new ProcedureBooker(procedure);
			booker.book();
			return booker.getTransaction();
		}
		return null;
	}	
}
