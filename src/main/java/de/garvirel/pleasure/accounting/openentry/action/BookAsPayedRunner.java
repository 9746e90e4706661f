/*
 * Asks once for a booking date and account, then books every open entry as paid. For each entry it
 * creates a default paid receipt through an Accountant, dates it, saves it, and moves all its
 * debit entries onto the chosen account. Nothing is booked if the dialog is cancelled or either
 * value is left empty.
 */
package de.garvirel.pleasure.accounting.openentry.action;

import de.garvirel.pleasure.accounting.Accountant;
import de.garvirel.pleasure.accounting.openentry.OpenEntryModel;
import de.garvirel.pleasure.backend.model.global.AccEntryModel;
import de.garvirel.pleasure.backend.model.global.ReceiptModel;
import de.garvirel.pleasure.gui.dialog.BookAsPayedMultipleDialog;
import de.garvirel.ui.swing.WJProgressMonitor;
import de.garvirel.util.WJResources;

import java.util.Collection;

import javax.swing.JFrame;

public class BookAsPayedRunner implements Runnable {
	private Collection<OpenEntryModel> ops;
	private JFrame parentFrame;

	public BookAsPayedRunner(Collection<OpenEntryModel> ops, JFrame parentFrame) {
		this.ops = ops;
		this.parentFrame = parentFrame;
	}

	@Override
	public void run() {
		BookAsPayedMultipleDialog dlg = new BookAsPayedMultipleDialog(parentFrame);
		dlg.show();
		if (dlg.getOption() == BookAsPayedMultipleDialog.CANCEL_OPTION) {
			return;
		}
		if (dlg.getAccount() == null || dlg.getDate() == null) {
			return;
		}
		WJProgressMonitor monitor = new WJProgressMonitor("als Bezahlt verbuchen",
				WJResources.getLoader().getIcon("images/component/procedure.png"));
		monitor.setMaxValue(ops.size());
		monitor.show();
		int counter = 0;
		for (OpenEntryModel op : ops) {
			String invoiceNo = op.getInvoiceNumber();
			// A new Accountant is created for each entry, so nothing it holds carries over between
			// receipts.
			Accountant accountant = new Accountant();
			ReceiptModel receipt = accountant.createDefaultBookAsPayedReceipt(op);
			receipt.setDate(dlg.getDate());
			// The receipt is saved before its debit entries get the chosen account, so each debit
			// entry is then saved a second time with the new account.
			receipt.saveAll();
			for (AccEntryModel entry : receipt.getDebitEntries()) {
				entry.setAccount(dlg.getAccount());
				entry.save();
			}
			monitor.setStatus(counter);
			// The invoice number is read before booking so it can label the progress line
			// afterwards.
			monitor.setStatus(invoiceNo);
			counter++;
		}
		monitor.close();
	}
}
