/*
 * Runs a dunning pass on a background thread and collects every change in one shared Transaction
 * that is stored only at the end. For each queued customer, processCustomer builds an account
 * statement, checks the open invoices and builds a contact letter. The letter holds dunning
 * entries and charge entries, and the receipts are moved to their next dunning level. Each letter,
 * and optionally each invoice, is rendered to a temporary PDF. After the loop, run merges and
 * opens the PDFs, then stores the transaction only if at least one letter was made and the user
 * confirms. All setters must be called before start(), and run uses statusListener without a null
 * check.
 */
package de.garvirel.pleasure.accounting.openentry;

import de.garvirel.collection.Filter;
import de.garvirel.event.ProcessHelper;
import de.garvirel.event.ProcessListener;
import de.garvirel.event.StatusListener;
import de.garvirel.pleasure.accounting.AccountStatement;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.TemporaryFile;
import de.garvirel.pleasure.backend.logic.AddressLookup;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.ContactModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.DunningAccountEntryModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.customer.PositionModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.global.AccEntryModel;
import de.garvirel.pleasure.backend.model.global.BatchHistoryModel;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.model.global.DunningLevelModel;
import de.garvirel.pleasure.backend.model.global.ReceiptModel;
import de.garvirel.pleasure.backend.model.global.StyleModel;
import de.garvirel.pleasure.backend.persistence.Transaction;
import de.garvirel.pleasure.backend.query.CustomerQueryList;
import de.garvirel.pleasure.backend.query.customer.CustomerDebitnoQuery;
import de.garvirel.pleasure.backend.service.label.AddressLabelService;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.error.ErrorLog;
import de.garvirel.pleasure.error.ErrorLogListener;
import de.garvirel.pleasure.error.ErrorLogViewer;
import de.garvirel.pleasure.gui.dialog.ConfirmDialog;
import de.garvirel.pleasure.mainwindow.contact.ContactXMLModel;
import de.garvirel.pleasure.mainwindow.order.procedure.print.ProcedureXMLModel;
import de.garvirel.pleasure.util.pdf.PDFConcat;
import de.garvirel.util.AppUtilities;
import de.garvirel.util.DateUtilities;
import de.garvirel.util.WJResources;
import de.garvirel.util.fop.FOPTransformer;

import java.io.File;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class DunningRunner extends Thread {
	
	// liste der Mahnempfaenger
	private final List<DunningCustomerModel> dunningCustomers = new LinkedList<DunningCustomerModel>();
	
	// die ProcessListener
	private final ProcessHelper processHelper = new ProcessHelper();
	
	// die Transaktion
	private final Transaction transaction = new Transaction();
	
	// PDF Dateien
	private final List<File> contactFiles = new LinkedList<File>();
	/**
	 * Filled only while createInvoicePDF is true; one file for each dunned "RA" invoice that has a
	 * procedure.
	 */
	private final List<File> invoiceFiles = new LinkedList<File>();
	
	// loggt die Fehler
	private final ErrorLog errorLog = new ErrorLog(); 
	
	// view darauf
	private final ErrorLogViewer logViewer = new ErrorLogViewer();
	
	// fuer Batch History
	private BatchHistoryModel batchHistoryModel;
	
	// soll der Lauf unterbrochen werden
	private volatile boolean cancelled = false;
	
	// stylemap
	private Map<Locale, StyleModel> styleMap;
	
	/**
	 * Both signature values are copied unchanged into every contact; they stay null if never set.
	 */
	private String signatureText;
	private String signatureSVG;
	
	private StatusListener statusListener = null;
	
	/**
	 * Copied into every contact; null if the setter was not called.
	 */
	private Date paymentsBookedDate;
	
	/**
	 * Defaults to true; when false, no invoice PDFs are rendered or merged, but letters still are.
	 */
	private boolean createInvoicePDF = true;
	
	public DunningRunner() {
		// The built-in viewer always receives errors, in addition to any listener added through
		// addErrorLogListener.
		errorLog.addListener(logViewer);
	}
	
	public void setCreateInvoicePDF(boolean b) {
		createInvoicePDF = b;
	}
	
	public void addProcessListener(ProcessListener l) {
		processHelper.addListener(l);
	}
	
	public void addErrorLogListener(ErrorLogListener l) {
		errorLog.addListener(l);
	}
	
	public void setPaymentsBookedDate(Date d) {
		paymentsBookedDate = d;
	}
	
	public void setDunningCustomers(Collection<DunningCustomerModel> l) {
		dunningCustomers.addAll(l);
	}

	public void cancel() {
		cancelled = true;
	}
	
	public void setStyleMap(Map<Locale, StyleModel> styleMap) { 
		this.styleMap = styleMap; 
	}
	
	public void setSignatureText(String signatureText) { 
		this.signatureText = signatureText; 
	}
	
	public void setSignatureSVG(String signatureSVG) {
		this.signatureSVG = signatureSVG;
	}
	
	public void setStatusListener(StatusListener statusListener) { 
		this.statusListener = statusListener; 
	}
	
	public void run() {
		
		// The batch history is created even when there are no customers, but it only joins the
		// transaction when at least one letter exists.
		batchHistoryModel = ModelHelper.getServices().getBatchHistoryService().create();
		batchHistoryModel.setDescription("Mahnlauf");
		
		if (dunningCustomers.size() > 0) {
			
			processHelper.fireStarted(this);
			// The status index starts at 1, so the last customer reports exactly the maximum
			// value, for example 3 of 3.
			statusListener.setMaxValue(dunningCustomers.size());
			int index = 1;
			for (DunningCustomerModel model : dunningCustomers) {
				statusListener.setStatus(index++);
				processCustomer(model);
			}
			
		}
		

		// The invoice PDFs are merged and opened before the letters, independent of whether
		// anything is saved later.
		if (createInvoicePDF && invoiceFiles.size() > 0) {
			
			File pdfFile = TemporaryFile.create("pdf");
			new PDFConcat(invoiceFiles, pdfFile, statusListener);
			AppUtilities.execNativeOpenFile(pdfFile);
		
		}
		
		// An empty contactFiles list means every customer was skipped, so nothing is added to or
		// stored from the transaction.
		if (contactFiles.size() > 0) {
			
			File pdfFile = TemporaryFile.create("pdf");
			new PDFConcat(contactFiles, pdfFile, statusListener);
			AppUtilities.execNativeOpenFile(pdfFile);
			
			transaction.add(batchHistoryModel);
			
			// If the user declines, the PDFs have already been opened, but no contact, entry or
			// receipt change is persisted.
			if (confirmDialog()) {
				statusListener.setStatus("Speichern ...");
				statusListener.setStatusIndeterminate(true);
				transaction.store();
			} 
			
		}
		
		statusListener.clearStatus();
		
		processHelper.fireFinished(this);
		
	}
	
	/**
	 * Returns true only for OK_OPTION; any other option counts as a refusal to save.
	 */
	private boolean confirmDialog() {
		ConfirmDialog dialog = new ConfirmDialog();
		dialog.setIcon(WJResources.getLoader().getIcon("images/dialog/question.png"));
		dialog.setTitle("Mahnungslauf speichern?");
		dialog.setMessage("Wollen Sie die generierten Mahnungen jetzt speichern?");
		dialog.show();
		return dialog.getOption() == ConfirmDialog.OK_OPTION; 
	
	}
	
	/**
	 * Builds the letter for one customer. It returns early without touching the transaction on a
	 * duplicate invoice, no open entries, no due invoice, an unknown or ambiguous customer, a
	 * dunning block, a missing style or a missing address.
	 */
	private void processCustomer(DunningCustomerModel model) {
		
		// Once cancelled, every remaining customer is skipped; run clears the status and fires
		// finished once afterwards.
		if (cancelled) {
			return;
		}
		
		// A final copy so that the anonymous Filter below can capture it.
		final DunningCustomerModel dunningCustomer = model;
		
		// erstelle Kontoauszug
		AccountStatement stmt = new AccountStatement(model.getAccount());
		
		// filter auf die ausgewaehlten Vorgaenge und die Waehrung
		stmt.applyFilter(new Filter<AccEntryModel>() {
			// Keeps only entries whose invoice number was selected for this customer and whose
			// currency equals the customer's dunning currency.
			public boolean isValid(AccEntryModel accEntryModel) {
				
				// nur verwendete SerialNummern
				if (!dunningCustomer.getProcedureSerialNumbers().contains(accEntryModel.getInvoiceNumber())) {
					return false;
				}
					
				// nur Waehrung
				if (!dunningCustomer.getCurrency().equals(accEntryModel.getCurrency())) {
					return false;
				}
				
				return true;
			}
		});
		
		// pruefe ob zwei Rechnungsbuchungen vorliegen
		Collection<String> invoiceOuts = new HashSet<String>();
		// An invoice without dunning block whose deadline has passed is due; without one the
		// customer gets no letter.
		boolean due = false;
		// Only "RA" entries are checked here. If the same invoice number appears twice, for
		// example two "RA" entries for HT507.00623, the error is logged and the whole customer is
		// skipped.
		for (AccEntryModel entry : stmt.getEntries()) {
			if ("RA".equals(entry.getReceipt().getGroupName())) {
				if (invoiceOuts.contains(entry.getInvoiceNumber())) {
					errorLog.error("doppelt gebuchter Rechnungsausgang: " + entry.getInvoiceNumber());
					return;
				}
				invoiceOuts.add(entry.getInvoiceNumber());
				ReceiptModel receipt = entry.getReceipt();
				if (!receipt.hasDunningBlock() && receipt.getDeadline() != null && DateUtilities.isPast(receipt.getDeadline())) {
					due = true;
				}
			}
		}
		
		// keine Posten gefunden?
		if (stmt.getEntries().size() == 0) {
			errorLog.error("keine Offenen Posten gefunden: " + model.getAccount());
			return;
		}
		
		// keine faellige Rechnung?
		if (!due) {
			errorLog.error("keine f\u00e4lligen Rechnungen gefunden: " + model.getAccount());
			return;
		}
		
		// Kunde suchen
		CustomerDebitnoQuery q = new CustomerDebitnoQuery();
		// The account number is searched as text; zero hits or more than one hit both lead to the
		// error below.
		q.setText(String.valueOf(model.getAccount()));
		CustomerQueryList ql = new CustomerQueryList();
		ql.add(q);
		CustomerSet set = ql.perform();
		
		// kann Kunde eindeutig gefunden werden
		if (set.size() != 1) {
			errorLog.error("Kunde: " + model.getAccount() + " konnte nicht gefunden werden");
			return;
		}
		
		Long id = set.iterator().next();
		CustomerModel customer = ModelHelper.getCustomer(id);
		
		// wir moechten nur Kunden ohne Mahnsperre
		if (customer.hasDunningBlock()) {
			errorLog.error("Kunde " + customer.getName() + " (" + customer.getID() + ") hat Mahnsperre");
			return;
		}
		
		// gibt es eine gueltige Stilvorlage
		if (styleMap.get(customer.getLocale()) == null) {
			errorLog.error("F\u00fcr " + customer.getLocale().getDisplayName() + " existiert keine g\u00fcltige Stilvorlage");
			return;
		}
		
		statusListener.setStatus(customer.getName());
		
		// Taken from the first entry whose invoice maps to a procedure with a person. It stays
		// null if none does, which selects the generic salutation below.
		PersonModel person = null;
		
		// Person aus der ersten Rechnung (AccEntry) suchen
		for (AccEntryModel entry : stmt.getEntries()) {
			
			String invoice = entry.getInvoiceNumber();
			
			// Null-Check
			if (invoice == null) {
				continue;
			}
			
			ProcedureModel procedure = customer.getProcedure(invoice);
			if (procedure != null && procedure.getPerson() != null) {
				person = procedure.getPerson();
				break;
			}
			
		}
		
		// Adresse nachschlagen (Rechnungsadresse)
		AddressLookup lookup = new AddressLookup(customer, person);
		AddressModel address = lookup.getInvoiceAddress();
		
		
		// wir wollen eine Adresse
		if (address == null) {
			errorLog.error("Es konnte keine Adresse zu Kunde " + customer.getName() + " (" + customer.getID() + ") gefunden werden.");
			return;
		}
		
		// koennen Daten ermittelt werden
		AddressLabelService labelService = ModelHelper.getServices().getAddressLabelService();
		
		// ermittle Anschrift
		String label = labelService.createLabel(address, person);
		
		// ermittle Anrede
		String salutation;
		if (person == null) {
			// Only the language code "en" gives the English salutation; every other locale gets
			// the German one.
			String language = customer.getLocale().getLanguage();
			if ("en".equals(language)) {
				salutation = "Dear Sir or Madam,";
			} else {
				salutation = "Sehr geehrte Damen und Herren,";;
			}
		} else {
			salutation = person.getSalutation();
		}
		
		// The contact joins the transaction before its entries. No early return follows, so every
		// customer that reaches this point produces a letter.
		ContactModel contact = customer.createContact();
		contact.setToAddress(label);
		contact.setSalutation(salutation);
		contact.setPerson(person);
		contact.setDate(new Date());
		contact.setCurrency(model.getCurrency());
		contact.setUserName(Application.getUser().getLoginName());
		contact.setDunningPaymentsBookedDate(paymentsBookedDate);
		contact.setSignatureSVG(signatureSVG);
		contact.setSignatureText(signatureText);
		contact.setStyle(styleMap.get(customer.getLocale()));
		
		transaction.add(contact);
		
		// Tracks the highest level applied so far, so that the subject and body come from the most
		// severe level. For example, invoices at levels 1 and 2 give the text of level 2; on a
		// tie, the first invoice's text is kept.
		int highestLevel = 0;
		
		// alle Rechnungen der Mahnung hinzufuegen
		for (AccEntryModel entry : stmt.getEntries()) {
			
			// noch gueltig?
			if (entry.getAmount() < 0) {
				// A negative amount is only logged; the entry still goes into the letter.
				errorLog.error("negativer Saldo bei " + entry.getInvoiceNumber() + ". Ist das eine unausgeglichene Gutschrift?");
			}
			
			ReceiptModel receipt = entry.getReceipt();
			CorporationModel corporation = receipt.getRessort().getCorporation();
			
			
			// Entries that are not "RA" skip these checks. They still get a dunning entry, but
			// their receipt is not advanced and no charge is added.
			if ("RA".equals(receipt.getGroupName())) {
				
				// Mahnsperre?
				if (receipt.hasDunningBlock()) {
					errorLog.error("Mahnsperre bei " + entry.getInvoiceNumber());
					continue;
				}
				
				// Deadline bereits ueberschritten
				if (receipt.getDeadline() == null || !DateUtilities.isPast(receipt.getDeadline())) {
					errorLog.error("Deadline noch nicht abgelaufen " + entry.getInvoiceNumber());
					continue;
				}
				
			}
			
			// finde naechste Mahnstufe
			DunningLevelModel dunningLevel;
			// A receipt with no level starts at the corporation's first level. Otherwise it moves
			// to the next level, and if there is no next level it is dunned again at its current
			// one.
			if (receipt.getDunningLevel() == null) {
				dunningLevel = ModelHelper.getServices().getDunningLevelService().getFirstLevel(corporation);
			} else {
				dunningLevel = ModelHelper.getServices().getDunningLevelService().getNextLevel(receipt.getDunningLevel(), corporation);
				// es kann sein, dass es keine naechste Mahnstufe gibt, dann nehmen wir die aktuelle?!
				if (dunningLevel == null) {
					dunningLevel = receipt.getDunningLevel();
				}
			}
			
			// Null only when the corporation has no first level; the entry is then left out of the
			// letter.
			if (dunningLevel == null) {
				continue;
			}
			
			// damit ist der Eintrag okay
			DunningAccountEntryModel dunningEntry = contact.createDunningAccountEntry();
			dunningEntry.setDate(receipt.getDate());
			dunningEntry.setAmount(entry.getAmount());
			dunningEntry.setTitle(receipt.getGroupName());
			dunningEntry.setProcedureSerialNumber(entry.getInvoiceNumber());
			dunningEntry.setIsDebit(entry.isDebit());
			
			// nur in transaction speichern 
			transaction.add(dunningEntry);
			// The entry goes both into the transaction for storing and into the contact's list,
			// which the letter XML is built from.
			contact.getDunningAccountEntries().add(dunningEntry);
			
			// Vorgang ermitteln
			if ("RA".equals(receipt.getGroupName())) {
				
				ProcedureModel procedure = customer.getProcedure(entry.getInvoiceNumber());
				
				// nur nes ProcedureModel nicht null ist, wird die Rechnung angedruckt
				if (procedure != null) {
					
					// suche ersten Positionsnamen
					if (procedure.getPositions().size() > 0) {
						// The first position's name becomes the additional info, with " ..." added
						// when there are more positions. For example, three positions with "Hotel"
						// first give "Hotel ...".
						PositionModel position = procedure.getPositionList().iterator().next();
						if (position != null) {
							StringBuilder sb = new StringBuilder();
							sb.append(position.getName());
							if (procedure.getPositions().size() > 1) {
								sb.append(" ...");
							}
							dunningEntry.setAdditionalInfo(sb.toString());
						}
					}
					
					// pdf erzeugen
					if (createInvoicePDF) {
						
						ProcedureXMLModel xml = new ProcedureXMLModel(procedure);
						StyleModel style = procedure.getStyle();
						
						File pdf = TemporaryFile.create(".pdf");
						// The invoice uses the procedure's own style, not the customer's dunning
						// style from styleMap.
						FOPTransformer.getInstance().createPDF(pdf, xml.toXML(), style.getXsl());
						invoiceFiles.add(pdf);
						
					}
					
				}
				
				// The new deadline is today plus the level's days; for example, 14 days from now
				// for a level with 14 days. An invoice dunned again before then fails the deadline
				// check.
				Calendar deadline = new GregorianCalendar();
				deadline.add(GregorianCalendar.DAY_OF_MONTH, dunningLevel.getDays());
				receipt.setDeadline(deadline.getTime());
				receipt.setDunningLevel(dunningLevel);
				
				// The receipt changes exist only in memory until the transaction is stored.
				transaction.add(receipt);
				
				// den Betreff und Body am hoechsten Level setzen
				if (dunningLevel.getLevel() > highestLevel) {
					highestLevel = dunningLevel.getLevel();
					contact.setInternalSubject(dunningLevel.getSubject(customer.getLocale()));
					contact.setSubject(dunningLevel.getSubject(customer.getLocale()));
					contact.setBody(dunningLevel.getBody(customer.getLocale()));
				}
				
				// auf welcher Stufe wird gemahnt
				dunningEntry.setLevel(dunningLevel.getLevel());
				
				// modell hinzufuegen
				if (dunningLevel.getCharge() > 0) {
					
					DunningAccountEntryModel chargeEntry = contact.createDunningAccountEntry();
					chargeEntry.setTitle("MG");
					chargeEntry.setDate(new Date());
					chargeEntry.setAmount(dunningLevel.getCharge());
					chargeEntry.setProcedureSerialNumber(entry.getInvoiceNumber());
					chargeEntry.setIsDebit(true);
					
					transaction.add(chargeEntry);
					contact.getDunningAccountEntries().add(chargeEntry);
					
				}
				
			}
			
		}
		
		// Darmit sind alle Daten extrahiert
		stmt.destroy();
		
		
		// Links the letter to the batch history that run adds to the transaction.
		batchHistoryModel.getContacts().add(contact);
		
		
		// PDF hinzufuegen
		ContactXMLModel xml = new ContactXMLModel(contact);
		
		File pdfFile = TemporaryFile.create("pdf");
		
		FOPTransformer.getInstance().createPDF(pdfFile, xml.toXML(), contact.getStyle().getXsl());
		
		contactFiles.add(pdfFile);
		
	}


	
}
