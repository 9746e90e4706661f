/*
 * Generates one invoice per selected event registration, turns each into a PDF, and merges the
 * PDFs into a single review file on the desktop. Registrations are processed in customer-name
 * order. Each registration's invoice is collected in a shared Transaction only when its PDF
 * succeeded. After the merged file is opened, a confirm dialog decides whether anything is stored.
 * Only a successful store leads to booking, the batch history and writing invoice numbers back to
 * the registrations, in that order.
 */
package de.garvirel.pleasure.plugin.impl.staubli.event;

import de.garvirel.pleasure.accounting.Accountant;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.TemporaryFile;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.event.EventModel;
import de.garvirel.pleasure.backend.model.event.EventRegistrationModel;
import de.garvirel.pleasure.backend.model.event.EventRegistrationReportModel;
import de.garvirel.pleasure.backend.model.global.BatchHistoryModel;
import de.garvirel.pleasure.backend.persistence.Transaction;
import de.garvirel.pleasure.event.AbstractEventAction;
import de.garvirel.pleasure.exception.MissingPriceException;
import de.garvirel.pleasure.exception.OrdersBlockedException;
import de.garvirel.pleasure.gui.dialog.ConfirmDialog;
import de.garvirel.pleasure.mainwindow.order.procedure.print.ProcedureXMLModel;
import de.garvirel.pleasure.util.pdf.PDFConcat;
import de.garvirel.util.AppUtilities;
import de.garvirel.util.WJResources;
import de.garvirel.util.fop.FOPTransformationException;
import de.garvirel.util.fop.FOPTransformer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

/**
 * Erzeugt Rechnungen für die angegebene Liste Teilnehmer.
 * 
 */
public class InvoiceCreateAction extends AbstractEventAction {
	
	/**
	 * Konstruktor.
	 */
	public InvoiceCreateAction() {
		super("Rechnungen erstellen");
	}

	/**
	 * Legt die Rechnungen an.
	 */
	@Override
	public void perform(Collection<EventRegistrationReportModel> models) {
		InvoiceConfigurationDialog dlg = new InvoiceConfigurationDialog();
		// A cancelled dialog generates nothing and opens no transaction.
		if (dlg.getSelectedOption() == InvoiceConfigurationDialog.CANCEL_OPTION) {
			return;
		}
		
		// Payment days and invoice date are read once and applied to every invoice of this run.
		int paymentDays = dlg.getPaymentDays();
		Date invoiceDate = dlg.getInvoiceDate();
		
		LinkedList<File> pdfs = new LinkedList<File>();
		LinkedList<ProcedureModel> procedures = new LinkedList<ProcedureModel>();
		// The builder keeps a working transaction per registration, while invoices accumulates the
		// successful ones until the user confirms.
		InvoiceBuilder builder = new InvoiceBuilder();
		Transaction invoices = new Transaction();
		// Progress runs from 1 to the number of selected models, matching counter starting at 1.
		getStatusListener().setMaxValue(models.size());
		Collection<EventModel> events = new HashSet<EventModel>();
		
		// Sorting a copy leaves the caller's collection untouched; the order here fixes the order
		// of pages in the merged PDF.
		List<EventRegistrationReportModel> registrationReports = new LinkedList<EventRegistrationReportModel>(models);
		Collections.sort(registrationReports, new Comparator<EventRegistrationReportModel>() {
			@Override
			public int compare(EventRegistrationReportModel o1,
					EventRegistrationReportModel o2) {
				return o1.getCustomerName().compareTo(o2.getCustomerName());
			}
		});
		
		int counter = 1;
		// Holds only registrations whose invoice and PDF both succeeded, so only they receive an
		// invoice number later.
		HashMap<EventRegistrationModel, String> invoiceNumberMap = new HashMap<EventRegistrationModel, String>();
		for (EventRegistrationReportModel model: registrationReports) {
			getStatusListener().setStatus(counter);
			
			// Each of the three caught failures is logged and skips just this registration. Any
			// other exception leaves perform before the review dialog, so nothing is stored.
			try {
				// The report model only supplies the ID; the full registration is loaded so its
				// event and invoice number can be used.
				EventRegistrationModel registration = ModelHelper.getServices().getEventService().getRegistration(model.getID());			
				events.add(registration.getEvent());
				// Invoices are generated into the builder's transaction; only those whose PDF was
				// created move on to invoices, which is stored after confirmation.
				ProcedureModel procedure = builder.generate(registration, paymentDays, invoiceDate);
				getLog().info("created invoice " + procedure.getSerialNumber());
				
				String xml = new ProcedureXMLModel(procedure).toXML();
				File pdfFile = TemporaryFile.create("pdf");
				FOPTransformer.getInstance().createPDF(pdfFile, xml, procedure.getStyle().getXsl());
				pdfs.add(pdfFile);
				getLog().info("created pdf " + pdfFile.getAbsolutePath());
				procedures.add(procedure);
				invoices.add(builder.getTransaction());
				invoiceNumberMap.put(registration, procedure.getSerialNumber());
			} catch (FOPTransformationException exc) {
				getLog().error("unable to create pdf", exc);
			} catch (MissingPriceException exc) {
				getLog().error("unable to find price", exc);
			} catch (OrdersBlockedException exc) {
				getLog().error("orders blocked", exc);
			}
			// Empties the builder's transaction, so a failing registration leaves nothing to store.
			builder.getTransaction().clear();
			
			counter++;
		}
		
		// After the loop the status switches to indeterminate while the PDFs are concatenated.
		getStatusListener().setStatusIndeterminate(true);
		
		// PDF auf dem Desktop erzeugen

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
		// Builds home/Desktop/Rechnungslauf-yyyy-MM-dd-HH-mm.pdf. The separator is appended only
		// when user.home lacks a trailing one, so "/home/u" and "/home/u/" both yield
		// "/home/u/Desktop/…".
		String userHome = System.getProperty("user.home");
		StringBuffer path = new StringBuffer();
		path.append(userHome);
		if (!userHome.endsWith(File.separator)) {
			path.append(File.separator); 
		}
		path.append("Desktop");
		path.append(File.separator);
		path.append("Rechnungslauf-");
		path.append(df.format(new Date()));
		path.append(".pdf");
		getLog().debug("building PDF for " + pdfs.size() + " procedures");
		File pdfFile = new File(path.toString());
		// Pages follow the order of pdfs, that is, customer-name order; the result is opened
		// natively so it can be checked before the confirm dialog.
		new PDFConcat(pdfs, pdfFile, getStatusListener());
		AppUtilities.execNativeOpenFile(pdfFile);

		// jetzt ggf. die Rechnungen verbuchen
		
		ConfirmDialog confirmDialog = new ConfirmDialog(); 
		confirmDialog.setCancelButtonText("Abbrechen");
		confirmDialog.setOkButtonText("Rechnungen speichern");
		confirmDialog.setDefaultOption(ConfirmDialog.OK_OPTION);
		confirmDialog.setTitle("Rechnungen pr\u00fcfen");
		confirmDialog.setIcon(WJResources.getLoader().getIcon("images/dialog/info.png"));
		confirmDialog.setMessage("Bitte pr\u00fcfen Sie die Rechnungen vor dem Speichern.");
		confirmDialog.show();
		
		// Any option other than OK discards the generated invoices without storing, booking or
		// numbering registrations.
		if (confirmDialog.getOption() == ConfirmDialog.OK_OPTION) {
			// The store result gates everything after it; if it returns false, no booking, history
			// or invoice number is written.
			if (invoices.store()) {
				getStatusListener().setStatusIndeterminate(true);
				book(procedures);
				saveBatchHistory(procedures, getBatchName(events));
				getStatusListener().setStatusIndeterminate(false);
				
				// Invoice numbers are written in a separate transaction, after the invoices
				// themselves were stored.
				Transaction transaction = new Transaction();
				for (EventRegistrationModel registration: invoiceNumberMap.keySet()) {
					String invoiceNumber = invoiceNumberMap.get(registration);
					registration.setInvoiceNumber(invoiceNumber);
					transaction.add(registration);
				}
				transaction.store();
			}
		}
		
	}
	
	/**
	 * Speichert die Batch-Historie zu den Rechnungen.
	 */
	private void saveBatchHistory(Collection<ProcedureModel> procedures, String batchName) {
		// One history entry per run, describing the run by batchName and listing every procedure
		// of this run.
		BatchHistoryModel batchHistory = ModelHelper.getServices().getBatchHistoryService().create();
		batchHistory.setDescription(batchName);
		for (ProcedureModel procedure: procedures) {
			batchHistory.getProcedures().add(procedure);
		}
		batchHistory.save();
	}
	
	/**
	 * Verbucht alle Rechnungen.
	 */
	private void book(Collection<ProcedureModel> procedures) {
		// One accountant serves all procedures, but each booking is stored on its own, so an
		// earlier booking stays stored if a later one fails.
		Accountant accountant = new Accountant();
		
		// Rechnungen buchen
		for (ProcedureModel procedure: procedures) {
			accountant.book(procedure).store();
		}
	}
	
	/**
	 * Liefert den Namen des Batches.
	 */
	private String getBatchName(Collection<EventModel> events) {
		// One distinct event yields its name; three events yield "3 Veranstaltungen", and an empty
		// set yields "0 Veranstaltungen".
		if (events.size() == 1) {
			return events.iterator().next().getName();
		}
		return events.size() + " Veranstaltungen";
	}
	
}
