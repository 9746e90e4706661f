/*
 * Imports every available web-shop transfer for one dashboard entry, collecting the resulting
 * procedures in a batch history. For each transfer it downloads the XML, searches for a matching
 * customer and hands the order to WebImportProcessor. If that succeeds, it prints, locks and books
 * the procedure. createPDF groups the generated PDFs by procedure state in the shared pdfs map.
 * After the loop, each group is merged into one file in the user's Documents folder and shown with
 * the collected process log. Listeners are told when the run starts and finishes.
 */
package de.garvirel.pleasure.plugin.impl.grossengaden.webshop;

import de.garvirel.event.ProcessHelper;
import de.garvirel.event.ProcessListener;
import de.garvirel.pleasure.accounting.Accountant;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.application.error.ProcessLog;
import de.garvirel.pleasure.application.error.ProcessLogEvent;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.global.BatchHistoryModel;
import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.backend.persistence.Transaction;
import de.garvirel.pleasure.backend.query.CustomerQueryList;
import de.garvirel.pleasure.backend.query.customer.FulltextQuery;
import de.garvirel.pleasure.exception.OrdersBlockedException;
import de.garvirel.pleasure.mainwindow.order.procedure.print.ProcedureXMLModel;
import de.garvirel.pleasure.plugin.webshop.AbstractWebDataService;
import de.garvirel.pleasure.plugin.webshop.TransferPreviewModel;
import de.garvirel.pleasure.util.pdf.PDFConcat;
import de.garvirel.ui.swing.WJProgressMonitor;
import de.garvirel.util.WJResources;
import de.garvirel.util.WJStringUtils;
import de.garvirel.util.fop.FOPTransformer;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;

class WebImportRunner implements Runnable {

	private Log log = LogFactory.getLog(this.getClass());

	private AbstractWebDataService service;

	private RessortModel ressort;

	private WJProgressMonitor monitor;

	private ProcessLog processLog = new ProcessLog();

	private String title;

	/**
	 * Temporary PDFs keyed by procedure state. createPDF fills it during the loop, and run merges
	 * it once at the end.
	 */
	private Map<ProcedureState, List<File>> pdfs = new HashMap<>();

	private ProcessHelper processHelper = new ProcessHelper();

	public WebImportRunner(WebShopDashBoardModel model) {
		super();
		this.service = model.getService();
		this.ressort = model.getRessort();
		this.title = model.getTitle();

		monitor = new WJProgressMonitor("WebShop Bestellung bearbeiten", WJResources.getLoader().getIcon(
				"images/toolbar/phone_32.png"));
	}

	public void addListener(ProcessListener l) {
		processHelper.addListener(l);
	}

	public void run() {
		processHelper.fireStarted(this);
		List<TransferPreviewModel> transfers = service.getAvailableTransfers();
		monitor.setMaxValue(transfers.size());
		monitor.show();
		// The counter drives the progress monitor. It is incremented on skipped transfers too, so
		// the status stays aligned with the transfer list.
		int counter = 1;
		BatchHistoryModel batchHistory = ModelHelper.getServices().getBatchHistoryService().create();
		batchHistory.setDescription("WebShop " + title);
		for (TransferPreviewModel preview : transfers) {
			monitor.setStatus(counter);
			monitor.setStatus(preview.getTitle());

			Document xdoc = service.downloadData(preview);
			// A transfer whose download yields no document is skipped without being marked
			// processed.
			if (xdoc == null) {
				counter++;
				continue;
			}

			WebImportModel importModel = new WebImportModel(preview.getID(), xdoc);

			// The search text is "lastname firstname zip", leaving out empty parts. Blocked
			// customers are included so the processor can see and report them. The first hit is
			// used; with no hit, a new customer is created.
			StringBuilder queryBuffer = new StringBuilder();
			queryBuffer.append(importModel.getLastname());
			if (StringUtils.isNotEmpty(importModel.getFirstname())) {
				queryBuffer.append(" ").append(importModel.getFirstname());
			}
			if (StringUtils.isNotEmpty(importModel.getZip())) {
				queryBuffer.append(" ").append(importModel.getZip());
			}
			CustomerQueryList queryList = new CustomerQueryList();
			FulltextQuery query = new FulltextQuery();
			query.setUseZIPWildcard(true);
			query.setIncludeBlockedCustomers(true);
			query.setSearchText(queryBuffer.toString());
			queryList.add(query);
			Collection<Long> ids = queryList.perform().elements();
			log.info("searching for " + queryBuffer.toString() + " found " + ids.size() + " matching customers");
			Long customerID = null;
			if (ids.size() > 0) {
				customerID = ids.iterator().next();
				monitor.setStatus(preview.getTitle() + " => Kunde " + customerID);
			}
			WebImportProcessor processor = new WebImportProcessor(customerID, importModel, ressort);
			ProcessLogEvent processMessage = processor.getLogEvent();

			if (processMessage != null)
				processLog.add(processMessage);
			ProcedureModel procedure = processor.getProcedure();

			// A procedure that was created joins the batch history even if it failed. Only
			// successful ones are printed, locked and booked.
			if (procedure != null) {
				batchHistory.getProcedures().add(procedure);
				if (processor.doFinishProcedure()) {

					// Lieferadresse: separaten Lieferschein erzeugen
					if (importModel.useDeliveryAddress()) {
						try {
							String s = StringUtils.replace(importModel.getDeliveryAddress(), "\n", ", ");
							procedure.setFooter("Lieferung an: " + s);
							procedure.setIgnoreForInventory(true);
							ProcedureModel deliver = procedure.replicateDeep(ProcedureState.DELIVER);
							deliver.setAddressID(null);
							deliver.setAddressLabel(importModel.getDeliveryAddress());
							deliver.save();
							createPDF(deliver);
						} catch (OrdersBlockedException e) {
							ProcessLogEvent event = new ProcessLogEvent();
							event.setCustomerID(customerID);
							event.setMessage("Keine Aufträge möglich!");
							event.setLevel(3);
							processLog.add(event);
						}
					}

					// Online invoices get no invoice PDF here; a delivery note may still be
					// printed.
					if (!importModel.isOnlineInvoice())
						createPDF(procedure);

					procedure.setLocked(true);
					procedure.save();

					Accountant accountant = new Accountant();
					Transaction transaction = accountant.book(procedure);
					transaction.store();
				}
			}

			// Transfers are only marked processed on a non-developer, non-localhost setup. In
			// other setups they stay available and are fetched again on the next run.
			if (!Application.DEVELOPER_MODE && !"localhost".equals(PersistUtil.getInstance().getHostName())) {
				service.markProcessed(preview.getID());
			}
			counter++;
		}

		monitor.setStatusIndeterminate(true);
		monitor.setStatus("PDF zusammenstellen");

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		String home = System.getProperty("user.home");
		StringBuilder path = new StringBuilder();
		path.append(home);
		if (!home.endsWith(File.separator)) {
			path.append(File.separator);
		}
		path.append("Documents");
		path.append(File.separator);
		path.append("WebShop-Import");
		path.append(File.separator);

		File directory = new File(path.toString());
		if (!directory.exists())
			directory.mkdirs();

		List<File> mergedPDFs = new LinkedList<File>();
		// One merged file per state, named "<timestamp>-<state name>-<ressort name>.pdf". All
		// states are merged with the same second-level timestamp pattern, formatted separately
		// each time.
		for (ProcedureState state : pdfs.keySet()) {
			List<File> files = pdfs.get(state);
			if (files != null && files.size() > 0) {
				StringBuilder fileName = new StringBuilder();
				fileName.append(df.format(new Date()));
				fileName.append("-").append(state.getName()).append("-");
				fileName.append(WJStringUtils.cleanFileName(ressort.getName()));
				fileName.append(".pdf");
				File mergedFile = new File(directory, fileName.toString());
				log.info("creating merged-pdf at " + mergedFile.getAbsolutePath());
				new PDFConcat(files, mergedFile, monitor);
				mergedPDFs.add(mergedFile);
			}
		}
		// Cache needs to update after import!
		ModelHelper.getCustomerCache().update();

		new GGVProcessLogViewer(processLog, mergedPDFs);

		batchHistory.save();
		monitor.close();
		processHelper.fireFinished(this);
	}

	/**
	 * Renders the procedure with its style's XSL into a temp file that is deleted when the JVM
	 * exits. The file is added to the list for its state only if it exists afterwards. An
	 * IOException is logged, and that procedure is then missing from the merged output.
	 */
	private void createPDF(ProcedureModel procedure) {
		ProcedureXMLModel procedureXML = new ProcedureXMLModel(procedure);
		String xsl = procedure.getStyle().getXsl();

		try {
			File file = File.createTempFile("PL_", ".pdf");
			file.deleteOnExit();
			log.info("creating pdf at " + file.getAbsolutePath());
			FOPTransformer.getInstance().createPDF(file, procedureXML.toXML(), xsl);
			if (file.exists()) {
				List<File> files = pdfs.get(procedure.getState());
				if (files == null)
					files = new LinkedList<File>();
				files.add(file);
				pdfs.put(procedure.getState(), files);
			}
		} catch (IOException exc) {
			log.fatal("unable to create PDF", exc);
		}
	}
}
