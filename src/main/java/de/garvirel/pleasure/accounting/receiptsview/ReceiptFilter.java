/*
 * Decides for each receipt whether it passes the criteria set by FilterView, checking balance,
 * date range and group, then either an account prefix or an invoice-number prefix; a null group,
 * debitor or invoice number skips that check.
 */
package de.garvirel.pleasure.accounting.receiptsview;

import de.garvirel.collection.Filter;
import de.garvirel.pleasure.backend.model.global.AccEntryModel;
import de.garvirel.pleasure.backend.model.global.ReceiptModel;

import java.util.Date;

public class ReceiptFilter implements Filter<ReceiptModel> {

	private Double nullDouble = new Double(0.0);
	private boolean unBalanced = false;
	private String groupName;
	private String debitor;
	private String invoiceNumber;
	private Date startDate;
	private Date endDate;

	public void setUnBalanced(boolean unBalanced) {
		this.unBalanced = unBalanced;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setDebitor(String debitor) {
		if (debitor == null) {
			this.debitor = null;
		} else {
			this.debitor = debitor.toLowerCase();
		}
	}

	public void setInvoiceNumber(String invoiceNumber) {
		if (invoiceNumber == null) {
			this.invoiceNumber = null;
		} else {
			this.invoiceNumber = invoiceNumber.toLowerCase();
		}
	}

	/* (non-Javadoc)
	 * @see de.garvirel.collection.Filter#isValid(java.lang.Object)
	 */
	public boolean isValid(ReceiptModel model) {
		// Both dates must be set before isValid is called; the range is inclusive, and a receipt
		// without a date never passes.
		long startTime = startDate.getTime();
		long endTime = endDate.getTime();
		// When set, receipts whose balance equals zero are dropped, keeping only those that do not
		// balance.
		if (unBalanced) {
			if (nullDouble.equals(model.getBalance())) {
				return false;
			}
		}
		if (model.getDate() == null) {
			return false;
		}
		if (startTime > model.getDate().getTime()) {
			return false;
		}
		if (endTime < model.getDate().getTime()) {
			return false;
		}
		if (groupName != null) {
			if (!groupName.equals(model.getGroupName())) {
				return false;
			}
		}
		// A debitor value takes precedence: a receipt passes as soon as any entry's account
		// number, as text, starts with it, and the invoice check is then skipped. For example "12"
		// matches account 1234 but not 3120.
		if (debitor != null) {
			for (AccEntryModel entry : model.getEntries()) {
				String account = String.valueOf(entry.getAccount());
				if (account.startsWith(debitor)) {
					return true;
				}
			}
			return false;
		} else if (invoiceNumber != null) {
			if (model.getInvoiceNumber() == null) {
				return false;
			}
			// Both sides are lowercased, so the prefix match ignores case.
			String s = model.getInvoiceNumber().toLowerCase();
			if (!s.startsWith(invoiceNumber)) {
				return false;
			}
		}
		return true;
	}
}
