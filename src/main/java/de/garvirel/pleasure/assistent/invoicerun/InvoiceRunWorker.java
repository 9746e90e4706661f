/*
 * Runs an invoice run on its own thread: selected positions are grouped by source procedure, and
 * each eligible procedure is copied into the configured destination state with re-sorted position
 * copies, then locked, booked where bookable and handed to the post processors. Each copy is
 * rendered to a PDF, plus an optional second form; the files are collected per payment type and
 * joined into one folder per payment type under a timestamped desktop directory. All new objects
 * go into one shared Transaction, which is stored once at the end together with a batch history
 * entry. Listeners hear a start event and a finished event, also when the run fails or is stopped.
 */
package de.garvirel.pleasure.assistent.invoicerun;

import de.garvirel.event.ProcessHelper;
import de.garvirel.event.ProcessListener;
import de.garvirel.event.StatusListener;
import de.garvirel.pleasure.accounting.Accountant;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.TemporaryFile;
import de.garvirel.pleasure.backend.logic.order.postprocess.ProcedurePostProcessor;
import de.garvirel.pleasure.backend.model.customer.PositionComparator;
import de.garvirel.pleasure.backend.model.customer.PositionModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.global.BatchHistoryModel;
import de.garvirel.pleasure.backend.model.misc.PaymentType;
import de.garvirel.pleasure.backend.persistence.Transaction;
import de.garvirel.pleasure.exception.OrdersBlockedException;
import de.garvirel.pleasure.mainwindow.order.procedure.print.ProcedureXMLModel;
import de.garvirel.pleasure.util.pdf.PDFConcat;
import de.garvirel.util.AppUtilities;
import de.garvirel.util.fop.FOPTransformer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class InvoiceRunWorker extends Thread
{
	private ConfigurationModel configurationModel;
	private StatusListener statusListener;
	/**
	 * Collects the rendered files of the new procedures per payment type; joinPDFs turns each
	 * entry into one folder.
	 */
	private HashMap<PaymentType, FileSet> fileSetMap = new HashMap<PaymentType, FileSet>();
	/**
	 * Source procedure to its selected positions, held in a HashSet per procedure, so a position
	 * equal to one already held is copied only once.
	 */
	private HashMap<ProcedureModel, Collection<PositionModel>> map = new HashMap<ProcedureModel, Collection<PositionModel>>();
	private ProcessHelper processHelper = new ProcessHelper();
	private Log log = LogFactory.getLog(getClass());
	/**
	 * Set by interrupt() and checked only at the start of each procedure, so the procedure being
	 * processed still finishes.
	 */
	private boolean interrupted = false;
	/**
	 * Gathers every new procedure, position, booking and post-processor transaction; nothing is
	 * stored until store() runs after the loop.
	 */
	private Transaction transaction = new Transaction();
	private File destinationDirectory;
	
	public InvoiceRunWorker(ConfigurationModel model, StatusListener listener)
	{
		this.configurationModel = model;
		this.statusListener = listener;
		// The directory is created here, even if the run is never started. Example: home "/home/x"
		// and description "Q1 Abo" give "/home/x/Desktop/Q1_Abo-Rechnungslauf-" followed by year,
		// month, day, hour and minute, so two runs with the same description within one minute
		// share a folder.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
		String tmp = System.getProperty("user.home");
		StringBuffer path = new StringBuffer();
		
		if (!tmp.endsWith(File.separator))
			path.append(File.separator);
		path.append("Desktop");
		path.append(File.separator);
		path.append(cleanFileName(model.getDescription()));
		path.append("-Rechnungslauf-");
		path.append(df.format(new Date()));
		this.destinationDirectory = new File(tmp, path.toString());
		this.destinationDirectory.mkdirs();
	}
	
	/**
	 * Keeps ASCII digits and letters, keeps '-' and '_' unless the previously written character
	 * was already a separator, and turns every other character into '_', collapsing runs to one.
	 * Example: "Müller & Co." gives "M_ller_Co_", and "a - b" gives "a_b".
	 */
	public String cleanFileName(String name)
	{
		StringBuffer buffer = new StringBuffer();
		
		try
		{
			Reader reader = new BufferedReader(new StringReader(name));
			int ch;
			boolean lastSpaceChar = false;
			while ((ch = reader.read()) > -1)
			{
				if (48 <= ch && 57 >= ch)
				{
					buffer.append((char)ch);
					lastSpaceChar = false;
				} else 
				if (65 <= ch && 90 >= ch)
				{
					buffer.append((char)ch);
					lastSpaceChar = false;
				} else 
				if (97 <= ch && 122 >= ch)
				{
					buffer.append((char)ch);
					lastSpaceChar = false;
				} else 
				if ('-' == ch)
				{
					if (!lastSpaceChar)
					{
						buffer.append((char)ch);
						lastSpaceChar = true;
					}
				} else 
				if ('_' == ch)
				{
					if (!lastSpaceChar)
					{
						buffer.append((char)ch);
						lastSpaceChar = true;
					}
				} else
				{
					if (!lastSpaceChar)
					{
						buffer.append('_');
						lastSpaceChar = true;
					}
				}
			}
			reader.close();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return buffer.toString();
	}
	
	
	public void addListener(ProcessListener listener)
	{
		this.processHelper.addListener(listener);
	}
	
	/**
	 * Overrides Thread.interrupt(), so it only raises the flag; the thread's own interrupt status
	 * is not set and blocking calls are not woken.
	 */
	public void interrupt()
	{
		this.interrupted = true;
	}
	
	public void run()
	{
		this.processHelper.fireStarted(this);
		try
		{
		// Post processors are prepared before the first procedure and finished only after the
		// transaction has been stored.
		initPostProcessors();
		populateMap();
		// The maximum counts all grouped procedures, skipped ones included, matching the counter
		// that advances for each of them.
		statusListener.setMaxValue(this.map.size());
		int counter = 0;
		

		
		BatchHistoryModel batchHistory = ModelHelper.getServices().getBatchHistoryService().create();
		batchHistory.setDescription("Rechnungslauf " + this.configurationModel.getDescription());
		
	 // Iteration follows HashMap order, not the position list; the PDF order is set later by
	 // sorting on serial number.
	 for (ProcedureModel oldProcedure : map.keySet())
		{
			// Stopping here skips joinPDFs and store(), so nothing created so far is stored.
			if (interrupted)
			{
				this.processHelper.fireFinished(this);
				cleanup();
				return;
			}
			
			++counter;
			statusListener.setStatus(counter);
			
			// Proforma procedures and those marked to be ignored are counted but produce no copy,
			// PDF or history entry.
			if (!(oldProcedure.isProforma() || oldProcedure.ignoreAtInvoiceRun()))
			{
				Collection<PositionModel> positions = map.get(oldProcedure);
				
				ProcedureModel procedure = null;
				// When orders are blocked the procedure is logged and skipped, and the run goes on
				// with the next one.
				try
				{
					procedure = oldProcedure.replicate(this.configurationModel.getDestinationState());
				} catch (OrdersBlockedException e)
				{
					this.log.error("orders blocked", e);
					continue;
				}
				
				procedure.setDate(this.configurationModel.getDate());
				
				if (this.configurationModel.isOverrideUser())
					procedure.setUserName(this.configurationModel.getOverrideUser().getLoginName());
				
				// Any other option leaves the payment days copied from the source procedure.
				if (this.configurationModel.getPaymentOption().equals(ConfigurationModel.PAYMENT_AS_DEFAULT))
					procedure.setPaymentDays(ModelHelper.getPreferences().getPaymentDays());
				
				if (this.configurationModel.getPaymentOption().equals(ConfigurationModel.PAYMENT_CUSTOM))
					procedure.setPaymentDays(this.configurationModel.getCustomPaymentDays());

				
				this.transaction.add(procedure);
				
				List<PositionModel> positionsList = new LinkedList<PositionModel>();
				positionsList.addAll(positions);
				// Sorting first makes getNextOrderBy() number the copies in comparator order.
				Collections.sort(positionsList, new PositionComparator());
				
				for (PositionModel position : positionsList)
				{
					PositionModel newPosition = position.replicate();
					newPosition.setProcedure(procedure);
					newPosition.setOrderBy(procedure.getNextOrderBy());
					procedure.getItems().add(newPosition);
					this.transaction.add(newPosition);
				}
				
				if (this.configurationModel.getFooter() != null)
					procedure.setFooter(this.configurationModel.getFooter().getBody());
				
				procedure.setLocked(true);
				log.info("created procedure: " + procedure.getSerialNumber());
				
				
				// book procedure
				if (procedure.hasBookableState())
				{
					// Only procedures in a bookable state are booked; the booking comes back as
					// its own transaction and joins the shared one.
					Accountant accountant = new Accountant();
					Transaction t = accountant.book(procedure);
					this.transaction.add(t);
				}
					
				// The XML is built once and rendered with the procedure's own style and, if
				// configured, with the additional style.
				String xml = new ProcedureXMLModel(procedure).toXML();
				
				// PaymentType is the key, so all procedures with the same payment type end up in
				// one folder.
				FileSet fileSet = fileSetMap.get(procedure.getPaymentType());
				if (fileSet == null) 
				{
					fileSet = new FileSet();
					fileSetMap.put(procedure.getPaymentType(), fileSet);
				}
				File pdfFile = TemporaryFile.create("pdf");
				FOPTransformer.getInstance().createPDF(pdfFile, xml, procedure.getStyle().getXsl());
				fileSet.getPDFFileMap().put(procedure.getSerialNumber(), pdfFile);
				
				if (this.configurationModel.getAdditionalStyle() != null)
				{
					File xPDF = TemporaryFile.create("pdf");
					FOPTransformer.getInstance().createPDF(xPDF, xml, this.configurationModel.getAdditionalStyle().getXsl());
					fileSet.getAdditionalFormFileMap().put(procedure.getSerialNumber(), xPDF);
				}
				// Post processors see the procedure after it has been locked, booked and rendered.
				postProcess(procedure);
				batchHistory.getProcedures().add(procedure);
			}
		}
		
		// Runs before store(), so the PDFs are written even if storing then fails with a
		// RuntimeException.
		joinPDFs();
		
		if (AppUtilities.isMacOSX())
			AppUtilities.execNativeOpenFile(this.destinationDirectory);
		
		statusListener.setStatus("Vorg\u00e4nge speichern ...");
		statusListener.setStatusIndeterminate(true);
		// The batch history is added last and lists only the procedures that were actually copied.
		this.transaction.add(batchHistory);
		this.transaction.store();
		statusListener.clearStatus();
		// Called after the shared transaction has been stored, and given the destination directory
		// for any output of the post processors.
		finishPostProcessors();
		this.processHelper.fireFinished(this);
		cleanup(); 
		} catch (RuntimeException e)
		{
			this.log.error("invoice run failed", e);
			this.processHelper.fireFinished(this);
			cleanup();
		}
	}

	/**
	 * Drops all references, so a worker runs only once: a later run() would find
	 * configurationModel null.
	 */
	private void cleanup()
	{
		this.map.clear();
		this.fileSetMap.clear();
		this.statusListener.clearStatus();
		this.configurationModel = null;
		this.statusListener = null;
		this.processHelper = null;
	}

	/**
	 * For each payment type, a folder named after it receives "Rechnungen.pdf" and, if there are
	 * any, "Zusatz-Formulare.pdf", each joined in serial-number order with progress reported to
	 * the status listener.
	 */
	private void joinPDFs()
	{
		for (PaymentType paymentType : fileSetMap.keySet())
		{
			FileSet fileSet = fileSetMap.get(paymentType);
			File directory = new File(destinationDirectory, paymentType.getName());

			directory.mkdirs();
			
			if (fileSet.getPDFFileMap().size() > 0)
			{
				this.log.debug("building PDF for " + fileSet.getPDFFileMap().size() + " procedures");
				File pdfFile = new File(directory, "Rechnungen.pdf");
				new PDFConcat(fileSet.getPDFFiles(), pdfFile, this.statusListener);
			}
			
			if (fileSet.getAdditionalFormFileMap().size() > 0)
			{
				this.log.debug("building PDF for " + fileSet.getAdditionalFormFileMap().size() + " additional forms");
				File pdfFile = new File(directory, "Zusatz-Formulare.pdf");
				new PDFConcat(fileSet.getSortedAdditionalFormFiles(), pdfFile, this.statusListener);
			}
		}
	}
		
	// build hashmap
	private void populateMap()
	{
		// Positions are grouped under the procedure they belong to; two procedures share a key
		// when their equals and hashCode match.
		for (PositionModel position : this.configurationModel.getPositions())
		{
			Collection<PositionModel> posCollection = map.get(position.getProcedure());
			if (posCollection == null)
			{
				posCollection = new HashSet<PositionModel>();
				map.put(position.getProcedure(), posCollection);
			}
			posCollection.add(position);
		}
	}
	
	private void postProcess(ProcedureModel model)
	{
		// Each applicable post processor runs with the current time, not the configured invoice
		// date, and its transaction joins the shared one.
		for (ProcedurePostProcessor prc : this.configurationModel.getPostProcessors())
		{
			if (prc.isApplicable(model))
			{
				Transaction t = prc.process(model, new Date());
				this.transaction.add(t);
			}
		}
	}
	
	private void initPostProcessors()
	{
		for (ProcedurePostProcessor prc : this.configurationModel.getPostProcessors())
		{
			prc.initMultiProcessing();
		}
	}
	
	private void finishPostProcessors()
	{
		for (ProcedurePostProcessor prc : this.configurationModel.getPostProcessors())
		{
			prc.finishMultiProcessing(this.destinationDirectory);
		}
	}
	
	/**
	 * Two maps from serial number to temporary PDF, one for invoices and one for additional forms;
	 * run() fills them and joinPDFs() reads them.
	 */
	private class FileSet
	{
		private HashMap<String, File> pdfFiles = new HashMap<String, File>();
		private HashMap<String, File> additionalFormFiles = new HashMap<String, File>();
		public FileSet()
		{
			
		}
		
		public HashMap<String, File> getPDFFileMap()
		{
			return this.pdfFiles;
		}
		
		public HashMap<String, File> getAdditionalFormFileMap()
		{
			return this.additionalFormFiles;
		}
		

		public List<File> getPDFFiles()
		{
			return this.sortMap(this.pdfFiles);
		}
		
		public List<File> getSortedAdditionalFormFiles()
		{
			return this.sortMap(this.additionalFormFiles);
		}
		
		/**
		 * Orders files by plain string order of their keys. Example: serial numbers "9" and "10"
		 * come out as "10", "9", since '1' sorts before '9'.
		 */
		private List<File> sortMap(HashMap<String, File> fileMap)
		{
			List<File> files = new LinkedList<File>();
			List<String> keys = new LinkedList<String>();
			keys.addAll(fileMap.keySet());
			Collections.sort(keys);
			for (String key : keys) files.add(fileMap.get(key));
			return files;
		}
	}

}
