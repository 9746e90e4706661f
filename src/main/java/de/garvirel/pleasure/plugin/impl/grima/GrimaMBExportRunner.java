/*
 * Exports the pending accounting receipts of one corporation as a tab-separated text file with one
 * line per booking entry, then marks those receipts as exported. run loads the receipts, writes
 * every qualifying entry into the shared buffer, asks for a destination, and writes the file as
 * ISO-8859-1. Only after a successful write does it store the transaction that flags the receipts,
 * and test mode skips that store. The setters and addTranslation must be called before start,
 * because run reads their values.
 */
package de.garvirel.pleasure.plugin.impl.grima;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;
import de.garvirel.pleasure.backend.model.global.AccEntryModel;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.model.global.ReceiptModel;
import de.garvirel.pleasure.backend.persistence.AccountingTools;
import de.garvirel.pleasure.backend.persistence.Transaction;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.gui.dialog.ErrorMessagesDialog;
import de.garvirel.pleasure.gui.dialog.FileChooserFactory;
import de.garvirel.ui.swing.WJProgressMonitor;
import de.garvirel.util.NullSaveStringBuffer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

public class GrimaMBExportRunner extends Thread {
	/**
	 * The pattern has no decimals, so a rate of 0.19 that becomes 19.000000000000004 after
	 * multiplying by 100 prints as 19.
	 */
	private NumberFormat ustFormat = new DecimalFormat("###");
	private DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
	/**
	 * Prints two decimals with no grouping, using the default locale's decimal separator; 1234.5
	 * becomes "1234.50" or "1234,50" depending on that locale.
	 */
	private NumberFormat numberFormat = new DecimalFormat("########0.00");
	private NullSaveStringBuffer buffer = new NullSaveStringBuffer();
	private WJProgressMonitor progressMonitor = new WJProgressMonitor("Exportieren");
	private ErrorMessagesDialog errorDialog = new ErrorMessagesDialog("Es sind folgende Fehler beim Exportieren aufgetreten:");
	/**
	 * Replacement numbers for accounts up to 9999, applied only in the debit and credit columns;
	 * accounts above 9999 go through getDebitorAccount instead.
	 */
	private HashMap<Integer, Integer> accountTranslation = new HashMap<Integer, Integer>();
	private CorporationModel corporation;
	private boolean testMode = false;
	/**
	 * Defaults to true, so the year-based debitor account is used unless a caller turns it off.
	 */
	private boolean substituteDebitorAccounts = true;

	public GrimaMBExportRunner(CorporationModel c) {
		this.corporation = c;
	}

	public void setSubstituteDebitorAccounts(boolean b) {
		this.substituteDebitorAccounts = b;
	}

	public void setTestMode(boolean b) {
		this.testMode = b;
	}

	public void addTranslation(Integer from, Integer to) {
		accountTranslation.put(from, to);
	}

	public void run() {
		Date exportDate = new Date();
		Transaction transaction = new Transaction();

		progressMonitor.setStatusIndeterminate(true);
		progressMonitor.setStatus("Suche Buchungen ...");
		progressMonitor.show();

		AccountingTools tools = new AccountingTools();
		Collection<ReceiptModel> receipts = tools.getReceiptsForExport(corporation);

		progressMonitor.setStatus(receipts.size() + " Belege gefunden");

		// With no receipts the user is told there is nothing to export, and no file or transaction
		// is written.
		if (receipts.size() == 0) {
			DialogFactory.showInfoDialog("Keine Daten zum Export gefunden", "Es gibt im Moment keine zu verbuchenden Belege.");
			progressMonitor.close();
			return;
		}

		for (ReceiptModel receipt : receipts) {
			// Receipts without an invoice number are skipped completely: they write no lines and
			// are not flagged as exported.
			String invoiceNo = getInvoiceNumber(receipt);

			if (invoiceNo != null) {
				Integer account = receipt.getCustomerDebitorAccount();
				// The customer is looked up once per receipt by debitor number and is used only in
				// the text of incoming-payment receipts on accounts up to 9999.
				MiniCustomerModel miniCustomer = ModelHelper.getCustomerCache().getByDebiNo(account);

				for (AccEntryModel entry : receipt.getEntries()) {
					// Only top-level entries with a nonzero amount become lines; tax entries are
					// folded into their parent's amount further down.
					if ((entry.getTaxParent() == null && entry.getAmount() != 0)) {
						buffer.append(receipt.getID());
						buffer.append("\t");
						buffer.append(receipt.getGroupName());
						buffer.append("\t");
						buffer.append(dateFormat.format(receipt.getDate()));
						buffer.append("\t");

						// Accounts above 9999 count as debitor accounts and show as "account /
						// invoice number"; other accounts show their description, with "customer /
						// debitor number" in front for incoming payments.
						if (entry.getAccount().intValue() > 9999) {
							buffer.append(entry.getAccount());
							buffer.append(" / ");
							buffer.append(entry.getInvoiceNumber());
						} else {
							
							if (ReceiptModel.PAYMENT_IN_GROUP.equals(receipt.getGroupName())  && miniCustomer != null) {
								buffer.append(miniCustomer.getName());
								buffer.append(" / ");
								buffer.append(miniCustomer.getDebiNo());
							} 
							
							buffer.append(entry.getDescription());
						}

						buffer.append("\t");
						buffer.append(ModelHelper.getServices().getCurrencyService().getDefaultCurrency().getCurrencyCode());
						buffer.append("\t");

						// The account goes into the debit column or the credit column depending on
						// isDebit, and the other column stays empty. The line thus reads: id,
						// group, date, text, currency, debit, credit, amount, tax code.
						if (entry.isDebit()) {
							if (entry.getAccount().intValue() > 9999) {
								buffer.append(getDebitorAccount(entry));
							} else {
								if (accountTranslation.containsKey(entry.getAccount())) {
									buffer.append(accountTranslation.get(entry.getAccount()));
								} else {
									buffer.append(entry.getAccount());
								}
							}
						}

						buffer.append("\t");

						if (!entry.isDebit()) {
							if (entry.getAccount().intValue() > 9999) {
								buffer.append(getDebitorAccount(entry));
							} else {
								if (accountTranslation.containsKey(entry.getAccount())) {
									buffer.append(accountTranslation.get(entry.getAccount()));
								} else {
									buffer.append(entry.getAccount());
								}
							}
						}

						buffer.append("\t");

						// The amount is gross: a net 100.0 with a tax entry of 19.0 is written as
						// 119.00.
						double amount = entry.getAmount();

						if (entry.getTaxEntry() != null) {
							amount += entry.getTaxEntry().getAmount();
						}

						buffer.append(numberFormat.format(amount));
						buffer.append("\t");

						// A positive rate adds a code such as "USt7" for 0.07; otherwise the tax
						// column stays empty.
						if (entry.getMwst() != null && entry.getMwst().getValue() > 0) {
							double value = entry.getMwst().getValue() * 100;
							buffer.append("USt");
							buffer.append(ustFormat.format(value));
						}
						buffer.append("\r\n");

					}
				}

				// The flags are set only in memory; they reach storage only through
				// transaction.store after the file has been written.
				receipt.setExportedToAccounting(true);
				receipt.setExportedDate(exportDate);

				transaction.add(receipt);
			}
		}

		// The buffer is blank when every receipt was skipped or had no qualifying entries, and
		// then only the info dialog is shown.
		if (StringUtils.isNotBlank(buffer.toString().trim())) {
			progressMonitor.setStatus("Speichere ...");
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
			File destination = FileChooserFactory.showSaveDialog("Buchungen-" + dateFormat.format(new Date()) + ".txt");

			// If the save dialog is cancelled, nothing is written and the export flags are not
			// stored.
			if (destination != null) {
				try {
					// Characters that ISO-8859-1 cannot represent are written as '?' by the
					// encoder.
					OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(destination), "ISO8859_1");
					out.write(buffer.toString());
					out.close();
					
					if (testMode) {
						System.out.println("TEST-Mode! Not storing export result.");
					} else {
						transaction.store();
					}
				} catch (IOException e) {
					// On a write error the flags are not stored and the monitor is closed before
					// returning.
					DialogFactory.showIOFileWriteError();
					progressMonitor.close();
					return;
				}
			}
		} else {
			DialogFactory.showInfoDialog("Keine Daten zum Export gefunden", "Es gibt im Moment keine zu verbuchenden Belege.");
		}

		progressMonitor.close();
	}

	/**
	 * With substitution on, the account is the receipt's year plus 10000, so each four-digit year
	 * gives a five-digit account above 9999; with substitution off, the entry's own account is
	 * returned.
	 */
	protected String getDebitorAccount(AccEntryModel entry) {
		if (substituteDebitorAccounts) {
			GregorianCalendar cal = new GregorianCalendar();
			cal.setTime(entry.getReceipt().getDate());

			int year = cal.get(Calendar.YEAR);

			int account = year + 10000;

			return String.valueOf(account);
		} else {
			return String.valueOf(entry.getAccount());
		}
	}

	/**
	 * Returns the invoice number, which may be null. For each receipt with a positive amount and
	 * no number, a message is appended and the error dialog is shown; receipts with zero or
	 * negative amounts are skipped without a message.
	 */
	private String getInvoiceNumber(ReceiptModel receipt) {
		String invoiceNumber = receipt.getInvoiceNumber();

		if (invoiceNumber == null && receipt.getAmount() > 0) {
			StringBuffer sb = new StringBuffer();
			sb.append("Fehlende Rechnungsnummer in Beleg :");
			sb.append(receipt.getID());
			errorDialog.append(sb.toString());
			errorDialog.show();
		}

		return invoiceNumber;
	}
}
