/*
 * Passes the procedure that matches each open entry's invoice number to a SEPA XML post-processor
 * in multi-processing mode and collects every result of process() in one Transaction. The
 * processor is initialised before the loop and finished after it. Entries whose customer has no
 * procedure for that invoice number are skipped.
 */
package de.garvirel.pleasure.accounting.openentry.action;

import de.garvirel.pleasure.accounting.openentry.OpenEntryModel;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.logic.order.postprocess.EbicsSepaXMLPostProcessor;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.persistence.Transaction;
import de.garvirel.ui.swing.WJProgressMonitor;
import de.garvirel.util.WJResources;

import java.io.File;
import java.util.Collection;
import java.util.Date;

public class SEPAXMLExport implements Runnable {
	private Collection<OpenEntryModel> ops;

	public SEPAXMLExport(Collection<OpenEntryModel> ops) {
		this.ops = ops;
	}

	@Override
	public void run() {
		WJProgressMonitor monitor = new WJProgressMonitor("SEPA-XML Erzeugen",
				WJResources.getLoader().getIcon("images/component/procedure.png"));
		monitor.setMaxValue(ops.size());
		monitor.show();

		// Must stay effectively final because the anonymous processor below captures it.
		Transaction transaction = new Transaction();
		// The mandate changes are stored only once the file is written; the save dialog calls
		// finishMultiProcessing(File) only when a file was chosen.
		EbicsSepaXMLPostProcessor processor = new EbicsSepaXMLPostProcessor() {
			@Override
			public void finishMultiProcessing(File destination) {
				super.finishMultiProcessing(destination);
				transaction.store();
			}
		};
		processor.initMultiProcessing();

		int counter = 0;
		for (OpenEntryModel op : ops) {
			Long customerID = op.getCustomerID();
			String invoiceNo = op.getInvoiceNumber();
			CustomerModel customer = ModelHelper.getCustomer(customerID);
			ProcedureModel procedure = customer.getProcedure(invoiceNo);
			if (procedure == null) {
				// Skipped entries do not advance the counter or the status text.
				continue;
			}
			// Each call gets its own current timestamp, so procedures in one run may carry
			// slightly different times.
			transaction.add(processor.process(procedure, new Date()));
			monitor.setStatus(counter);
			monitor.setStatus(customer.getName());
			counter++;
		}
		monitor.close();

		// Runs after the monitor has closed, so any dialog it opens appears without the progress
		// window.
		processor.finishMultiProcessing();
	}
}
