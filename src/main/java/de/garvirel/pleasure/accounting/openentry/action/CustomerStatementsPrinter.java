/*
 * Prints one account statement per distinct account found among the open entries and merges them
 * into a single PDF that is opened with the system viewer. Each statement shows only entries whose
 * receipt date is on or before the key date, and it is titled with the customer name of the first
 * open entry seen for that account. Accounts are handled in ascending order. A cancel button on
 * the progress monitor sets a flag that is checked before each entry and each account. Once the
 * flag is set, no combined PDF is built, but the monitor is still closed.
 */
package de.garvirel.pleasure.accounting.openentry.action;

import de.garvirel.collection.Filter;
import de.garvirel.pleasure.accounting.AccountStatement;
import de.garvirel.pleasure.accounting.accountview.AccountStatementXMLModel;
import de.garvirel.pleasure.accounting.openentry.OpenEntryModel;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.TemporaryFile;
import de.garvirel.pleasure.backend.model.global.AccEntryModel;
import de.garvirel.pleasure.backend.model.misc.StyleType;
import de.garvirel.pleasure.util.pdf.PDFConcat;
import de.garvirel.ui.swing.WJProgressMonitor;
import de.garvirel.util.AppUtilities;
import de.garvirel.util.fop.FOPTransformer;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;

public class CustomerStatementsPrinter implements Runnable {
	private Collection<OpenEntryModel> ops;
	/**
	 * Written by the monitor's cancel button and polled by the loops in run().
	 */
	private boolean cancelled = false;
	private Date keyDate;

	public CustomerStatementsPrinter(Collection<OpenEntryModel> ops, Date keyDate) {
		this.ops = ops;
		this.keyDate = keyDate;
	}

	@Override
	public void run() {
		WJProgressMonitor progress = new WJProgressMonitor("Debitoren-Kontoblätter drucken ...");
		progress.setButtonAction(new AbstractAction("Abbrechen") {
			@Override
			public void actionPerformed(ActionEvent e) {
				cancelled = true;
			}
		});
		progress.show();

		HashMap<Integer, String> accountMap = new HashMap<Integer, String>();

		for (OpenEntryModel op : ops) {
			if (cancelled) {
				break;
			}
			// The first entry seen for an account supplies its title, and later entries with other
			// names for that account are ignored.
			if (!(accountMap.containsKey(op.getAccount()))) {
				accountMap.put(op.getAccount(), op.getCustomerName());
			}
		}

		List<Integer> accounts = new LinkedList<>();
		accounts.addAll(accountMap.keySet());
		Collections.sort(accounts);

		// Starts at 1, so the first account shows as "1 von N".
		int counter = 1;

		progress.setStatus("Konten laden ...");
		progress.setMaxValue(accountMap.size());
		Collection<File> pdfs = new HashSet<File>();
		// The stylesheet is fetched once and reused for every account's PDF.
		String xsl = ModelHelper.getServices().getStyleService().getXSL(StyleType.ACCOUNT_STATEMENT);
		for (Integer account : accounts) {
			progress.setStatus(counter);
			progress.setStatus("Konten laden " + counter + " von " + accountMap.size());
			if (cancelled) {
				break;
			}
			AccountStatement statement = new AccountStatement(account);
			statement.applyFilter(new Filter<AccEntryModel>() {
				@Override
				public boolean isValid(AccEntryModel accEntryModel) {
					long keyTime = keyDate.getTime();
					long time = accEntryModel.getReceipt().getDate().getTime();
					// The comparison is in milliseconds and inclusive. A receipt stamped exactly
					// at the key date's time passes, while one later that day does not.
					return (time <= keyTime);
				}
			});
			AccountStatementXMLModel xml = new AccountStatementXMLModel(statement);
			xml.setAccountTitle(accountMap.get(account));
			File pdf = TemporaryFile.create("pdf");
			FOPTransformer.getInstance().createPDF(pdf, xml.getXML(), xsl);
			pdfs.add(pdf);
			counter++;
		}
		if (!cancelled) {
			progress.setStatus("PDF zusammenstellen");
			File combinedPDF = TemporaryFile.create("pdf");
			// Building the PDFConcat is all that is needed; the instance is not kept.
			new PDFConcat(pdfs, combinedPDF, progress);
			AppUtilities.execNativeOpenFile(combinedPDF);
		}
		progress.close();
	}
}
