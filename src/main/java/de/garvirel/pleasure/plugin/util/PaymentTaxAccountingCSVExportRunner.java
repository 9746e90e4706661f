/*
 * Builds a tab-separated accounting export of customer payments on a background thread. run
 * fetches the receipts AccountingTools selects for the corporation and writes a header through
 * appendFirstLine. It then writes one row per payment receipt into the shared buffer, splitting
 * each payment over the tax rates of its procedure. Each receipt that is not skipped is flagged as
 * exported and queued in one Transaction. That Transaction is stored only after the text has been
 * written to the file the user picks, and only when test mode is off.
 */
package de.garvirel.pleasure.plugin.util;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.logic.order.ProcedureCalculator;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.model.global.MwstModel;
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
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PaymentTaxAccountingCSVExportRunner extends Thread {

	private Log log = LogFactory.getLog(getClass());
	private DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
	/**
	 * Collects the header and every data row of the run; it is written to the file in one piece at
	 * the end.
	 */
	private NullSaveStringBuffer buffer = new NullSaveStringBuffer();
	private WJProgressMonitor progressMonitor = new WJProgressMonitor("Exportieren");
	private ErrorMessagesDialog errorDialog = new ErrorMessagesDialog("Es sind folgende Fehler beim Exportieren aufgetreten:");
    private CorporationModel corporation;
	/**
	 * When true the file is still written, but the Transaction is not stored, so the receipts stay
	 * unexported.
	 */
	private boolean testMode = false;
	private NumberFormat numberFormat;

	public PaymentTaxAccountingCSVExportRunner(CorporationModel corporationModel) {
		this.corporation = corporationModel;
		// The locale comes from the application preferences and exactly two decimals are forced,
		// so 12.5 prints as 12,50 under a German locale.
		numberFormat = NumberFormat.getInstance(ModelHelper.getPreferences().getDefaultLocale());
		numberFormat.setMaximumFractionDigits(2);
		numberFormat.setMinimumFractionDigits(2);
	}

	public void setTestMode(boolean testMode) {
		this.testMode  = testMode;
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

		if (receipts.size() == 0) {
			DialogFactory.showInfoDialog("Keine Daten zum Export gefunden", "Es gibt im Moment keine zu verbuchenden Belege.");
			progressMonitor.close();
			return;
		}

		// The header's tax columns come from the same getAll call the rows use, so rows stay
		// aligned with the titles only while that list keeps its order.
		appendFirstLine();
		for (ReceiptModel receipt : receipts) {
			// Zero-amount receipts are skipped before the flags at the end of the loop, so they
			// are neither written nor marked exported.
			if (receipt.getAmount() == 0) {
				log.info("skipping receipt: no amount (Receipt-ID " + receipt.getID() + ")");
				continue;
			}
			
			List<MwstModel> mwsts = ModelHelper.getServices().getMwstService().getAll();

			// Only incoming and outgoing payments produce a row; receipts of any other group fall
			// through to the end of the loop and are marked exported without output.
			if (ReceiptModel.PAYMENT_IN_GROUP.equals(receipt.getGroupName()) || ReceiptModel.PAYMENT_OUT_GROUP.equals(receipt.getGroupName())) {
				Integer debitorNo = receipt.getCustomerDebitorAccount();
				CustomerModel customer = ModelHelper.getCustomerByDebitorAccount(debitorNo);
				if (customer == null) {
					StringBuffer sb = new StringBuffer();
					sb.append("Kunde konnte nicht gefunden werden (Debitor-Nr ");
					sb.append(debitorNo);
					sb.append(")");
					log.error(sb.toString());
					errorDialog.append(sb.toString());
					errorDialog.show();
					// Skipping here also skips the export flag, so the receipt is offered again on
					// the next run.
					continue;
				}

	
				String invoiceNo = getInvoiceNumber(receipt);
				if (invoiceNo == null) {
					log.error("skipping receipt: no invoice-number found (Receipt-ID " + receipt.getID() + ")");
					continue; // skip this receipt
				}
				
				ProcedureModel procedure = customer.getProcedure(invoiceNo);
				if (procedure == null) {
					log.error("skipping receipt: procedure not found for serial-number: " + invoiceNo + " (Receipt-ID " + receipt.getID() + ")");
					continue; // skip this receipt
				}

				ProcedureCalculator calculator = new ProcedureCalculator();
				calculator.setModel(procedure);
				
				buffer.append(dateFormat.format(receipt.getDate()));
				buffer.append("\t");
				
				buffer.append(customer.getDebiNo());
				buffer.append("\t");
				buffer.append(customer.getName());	
				buffer.append("\t");
	
				buffer.append(procedure.getState().getName());
				buffer.append("\t");

				buffer.append(procedure.getSerialNumber());
				buffer.append("\t");
				
				buffer.append(dateFormat.format(procedure.getDate()));
				buffer.append("\t");
				
				buffer.append(numberFormat.format(calculator.getSum()));
				buffer.append("\t");
				// Outgoing payments and customer-debitor receipts are written negated, e.g. an
				// amount of 80 becomes -80,00.
				if (ReceiptModel.PAYMENT_OUT_GROUP.equals(receipt.getGroupName()) || receipt.isCustomerDebitor()) {
					buffer.append(numberFormat.format(-receipt.getAmount()));
				}
				else {
					buffer.append(numberFormat.format(receipt.getAmount()));
				}
				buffer.append("\t");

				double factor;
				double amount = receipt.getAmount();
				// The factor scales the procedure's gross sums per tax rate to the part actually
				// paid: an amount of 50 against a sum of 200 gives 0.25, so a 120 bucket is
				// exported as 30. The comparison is exact on doubles.
				boolean useIdenticalValues = (amount == calculator.getSum());
				if (useIdenticalValues) {
					factor = 1;
				}
				else {
					factor = amount / calculator.getSum();
				}
				log.info("using factor " + factor + " for receipt " + receipt.getID());
				
				for (MwstModel mwst : mwsts) {
					Double value = calculator.getBruttoSumByMwst(mwst);
					// A rate with no gross sum leaves the cell empty, but the tab below is still
					// appended so later columns keep their position.
					if (value != null) {
						if (!useIdenticalValues) {
							value = value * factor;
						}
						if (ReceiptModel.PAYMENT_OUT_GROUP.equals(receipt.getGroupName()) || receipt.isCustomerDebitor()) {
							value = (-value);
						}
						buffer.append(numberFormat.format(value));	
					}
					buffer.append("\t");
				}					
				buffer.append("\n");
			}

			// Reached both for written rows and for non-payment receipts; all of them get the same
			// exportDate.
			receipt.setExportedToAccounting(true);
			receipt.setExportedDate(exportDate);
			transaction.add(receipt);
		}

		if (StringUtils.isNotBlank(buffer.toString().trim())) {
			progressMonitor.setStatus("Speichere ...");
			
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
			// A null destination means the dialog was cancelled: nothing is written and the
			// transaction is not stored.
			File destination = FileChooserFactory.showSaveDialog("Buchungen-" + dateFormat.format(new Date()) + ".csv");
			if (destination == null) {
				// do nothing
			}
			else {
				try {
					// The text is encoded as ISO-8859-1, so characters outside Latin-1 are
					// replaced when written.
					OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(destination), "ISO8859_1");
		    		out.write(buffer.toString());
					out.close();
					
		    		if (testMode) {
		    			System.out.println("TEST-Mode! Not storing export result.");
		    		}
		    		else {
		    			// Store runs only after the file was written and closed without an
		    			// exception, so a failed write leaves the receipts unexported.
		    			transaction.store();
		    		}
				} 
				catch (IOException e) {
					DialogFactory.showIOFileWriteError();
					progressMonitor.close();
					return;
				}
			}
		}
		else {
			DialogFactory.showInfoDialog("Keine Daten zum Export gefunden", "Es gibt im Moment keine zu verbuchenden Belege.");
		}

		progressMonitor.close();
    }

	/**
	 * Returns the receipt's invoice number as stored, possibly null. The dialog entry is added
	 * only for positive amounts, so a null number on a negative amount is only logged by the
	 * caller.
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

	/**
	 * Writes the fixed column titles, then one title per tax rate, each followed by a tab, and
	 * ends the line; the data rows in run use the same order.
	 */
	private void appendFirstLine() {
		buffer.append("Zahlungsdatum");
		buffer.append("\t");
		
		buffer.append("Kunden-Nr");
		buffer.append("\t");
		buffer.append("Kunde-Name");
		buffer.append("\t");

		buffer.append("Beleg-Typ");
		buffer.append("\t");
		
		buffer.append("Beleg-Nr");
		buffer.append("\t");

		buffer.append("Beleg-Datum");
		buffer.append("\t");

		buffer.append("Beleg-Total");
		buffer.append("\t");

		buffer.append("Zahlung-Total");
		buffer.append("\t");

		List<MwstModel> mwsts = ModelHelper.getServices().getMwstService().getAll();
		for (MwstModel mwst : mwsts) {
			buffer.append(mwst.getName());
			buffer.append("\t");
		}
		buffer.append("\n");
	}

}
