package de.garvirel.pleasure.assistent.serialletter;

import de.garvirel.event.ProcessEvent;
import de.garvirel.event.ProcessListener;
import de.garvirel.event.StatusListener;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.TemporaryFile;
import de.garvirel.pleasure.backend.model.customer.ContactModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.global.BatchHistoryModel;
import de.garvirel.pleasure.backend.model.misc.MiniPersonModel;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.backend.persistence.Transaction;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.backend.set.ModelSet;
import de.garvirel.pleasure.backend.set.PersonSet;
import de.garvirel.pleasure.gui.dialog.ConfirmDialog;
import de.garvirel.pleasure.mainwindow.contact.ContactXMLModel;
import de.garvirel.pleasure.util.pdf.PDFConcat;
import de.garvirel.util.AppUtilities;
import de.garvirel.util.WJResources;
import de.garvirel.util.fop.FOPTransformer;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The runner to generate a serial letter including storing contact, batch
 * history and file system PDFs.<br><br>
 * 
 * Supports the following objects to create objects for: <br>
 * 
 * - CustomerSet<br>
 * - PersonSet<br>
 * 
 * 
 */
class SerialLetterRunner extends Thread {
	
	/** status listener */
	private StatusListener statusListener;
	
	/** listener for process status */
	private ProcessListener processListener;
	
	/** helper */
	private boolean cancelled = false;
	
	/** sort key - contact model map */
	private HashMap<String, ContactModel> modelMap = 
			new HashMap<String, ContactModel>();
	
	/** the transaction */
	private Transaction transaction = new Transaction();

	/** initial recipient set */
	private ModelSet set;
	
	/** the model */
	private final SerialLetterModel model;

	/** logger */
	private final Log log = LogFactory.getLog(getClass());
	
	/**
	 * Creates a new instance.
	 * @param model the model
	 */
	public SerialLetterRunner(SerialLetterModel model) {
		// The recipient set is captured here, so later changes to the model's set do not affect
		// this run.
		this.model = model;
		this.set = this.model.getSet();
	}

	/**
	 * Sets the status listener.
	 * @param statusListener the status listener
	 */
	public void setStatusListener(StatusListener statusListener) {
		this.statusListener = statusListener;
	}
	
	/**
	 * Sets the process listener.
	 * @param processListener the process listener
	 */
	public void setProcessListener(ProcessListener processListener) {
		this.processListener = processListener;
	}
	
	/**
	 * Cancels the operation.
	 */
	public void cancel() {
		cancelled = true;
	}

	/**
	 * Runs the generation process.
	 */
	@Override
	public void run() {			
		// An empty run still reports finished so listeners are released; cleanup() nulls them
		// afterwards.
		if(set == null || set.size() == 0) {
			statusListener.clearStatus();
			statusListener.setStatusIndeterminate(false);
			processListener.processFinished(new ProcessEvent(this));
			cleanup();
			return;
		}

		// create a generic list of recipients
		Collection<Recipient> recipients = new LinkedList<Recipient>();
		
		// create recipient list
		if(set instanceof CustomerSet) {
			for(Long customerID : set.elements()) {
				recipients.add(new Recipient(customerID));
			}
		}
		
		// generate recipient list
		if(set instanceof PersonSet) {
			for(Long personID : set.elements()) {
				MiniPersonModel p = ModelHelper.getPersonCache().get(personID);
				if(p != null) {
					recipients.add(new Recipient(p.getCustomerID(), p.getID()));
				}
			}
		}
		
		log.info("recipients " + recipients.size());
			
		int counter = 0;
		// The progress bar covers two passes, contact creation then PDF creation; e.g. 10
		// recipients give a maximum of 20.
		statusListener.setMaxValue(recipients.size() * 2);
		statusListener.setStatus(0);
		
		BatchHistoryModel batchHistoryModel = ModelHelper.getServices().getBatchHistoryService().create();
		batchHistoryModel.setDescription("Serienbrief: " + model.getInternalSubject());
		
		transaction.add(batchHistoryModel);
		
		// create the database/pdf objects
		for(Recipient recipient : recipients) {	
			// Cancelling is only checked between recipients and only in this first pass; nothing
			// has been stored yet, so clearing the transaction discards the batch.
			if(cancelled == true) {
				statusListener.clearStatus();
				processListener.processFinished(new ProcessEvent(this));	
				cleanup();
				return;
			}
			CustomerModel customer = 
				PersistUtil.getInstance().quickLoadCustomer(recipient.getCustomerID());
			statusListener.setStatus(counter);
			// create objects
			counter++;
			// A customer that fails to load is skipped but still counted, keeping the progress in
			// step with the total.
			if(customer == null) {
				continue;
			}
			statusListener.setStatus(customer.getName());
			PersonModel person = null;
			if(recipient.getPersonID() != null) {
				person = customer.getPerson(recipient.getPersonID());
			}
			ContactCreator creator = new ContactCreator(customer, person, model);
			ContactModel contact = creator.getContactModel();				
			if(contact == null) {
				log.warn("no contact created for " + 
						customer.getID() + " " + customer.getName());
			} else {
				String sortKey = creator.getSortableKey();
				log.info("created " + sortKey);
				// Contacts with equal sort keys overwrite each other, so only one letter per key
				// survives.
				modelMap.put(sortKey, contact);
			}
			creator.cleanup();
		}
		
		// linked list preserves the sorted order
		Collection<File> pdfs = new LinkedList<File>();
		List<String> keys = new LinkedList<String>(modelMap.keySet());
		// Sorting the keys sets the order of pages in the merged PDF, following the chosen
		// ORDER_BY option.
		Collections.sort(keys);
		
		// create the PDFs for all recipients
		int i = 1;
		for(String key : keys){				
			statusListener.setStatus("PDFs erzeugen " + i + " von " + keys.size());
			i++;
			statusListener.setStatus(counter);
			counter++;
			// This local shadows the field model, so here it means the contact, not the serial
			// letter settings.
			ContactModel model = modelMap.get(key);
			File file = TemporaryFile.create("pdf");
			ContactXMLModel xml = new ContactXMLModel(model);
			FOPTransformer.getInstance()
				.createPDF(file, xml.toXML(), model.getStyle().getXsl());
			// Contacts join the transaction only here, so ones without a key never get stored.
			transaction.add(model);
			batchHistoryModel.getContacts().add(model);
			pdfs.add(file);
		}
					
		// create the final PDF
		statusListener.setStatus("PDFs zusammenfügen");
		// The merged document is opened for review before the save prompt, letting the user
		// inspect it first.
		File tmpFile = TemporaryFile.create("pdf");
		new PDFConcat(pdfs, tmpFile, statusListener);
		AppUtilities.execNativeOpenFile(tmpFile);
		
		statusListener.clearStatus();
		promptForSave();
		statusListener.clearStatus();
		statusListener.setStatusIndeterminate(false);
		processListener.processFinished(new ProcessEvent(this));	
		cleanup();	
	}
		
	/**
	 * Shows a dialog which prompts the user to save the created stuff.
	 */
	private void promptForSave() {
		ConfirmDialog dialog = new ConfirmDialog();
		dialog.setCancelButtonText("Abbrechen");
		dialog.setOkButtonText("Briefe speichern");
		dialog.setDefaultOption(ConfirmDialog.OK_OPTION);
		dialog.setTitle("Serienbrief speichern");
		StringBuffer sb = new StringBuffer();
		sb.append("Bitte prüfen Sie ob das erzeugte Dokument Ihren Vorstellungen entspricht.");		
		dialog.setMessage(sb.toString());
		dialog.setIcon(WJResources.getLoader().getIcon("images/dialog/info.png"));
		dialog.show();
		// OK is the button "Briefe speichern"; any other answer leaves everything
		// unstored.
		if(dialog.getOption() == ConfirmDialog.OK_OPTION) {
			statusListener.setStatusIndeterminate(true);
			statusListener.setStatus("Speichern");
			transaction.store();
		}
	}
	
	/**
	 * Clears the data of the runner.
	 */
	private void cleanup() {
		// Clears pending objects and nulls the listeners, so this runner cannot report again after
		// finishing.
		transaction.clear();
		modelMap.clear();
		processListener = null;
		statusListener = null;
	}
	
	/**
	 * A customer alone means a letter to the customer; personID stays null unless the recipient
	 * came from a PersonSet.
	 */
	private class Recipient {
		private Long customerID;
		
		private Long personID;
		
		private Recipient(Long customerID) {
			this.customerID = customerID;
		}
		
		private Recipient(Long customerID, Long personID) {
			this.customerID = customerID;
			this.personID = personID;
		}
		
		public Long getCustomerID() {
			return customerID;
		}
		
		public Long getPersonID() {
			return personID;
		}
	}
}
