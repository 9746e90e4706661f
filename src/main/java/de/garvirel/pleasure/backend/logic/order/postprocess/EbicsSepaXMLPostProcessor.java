/*
 * Builds SEPA direct-debit XML messages for invoiced procedures, either one file per procedure or
 * one file collecting many. In batch use the caller runs initMultiProcessing, then process for
 * each procedure, then finishMultiProcessing; the msg field carries the growing message between
 * these calls. Both paths go through createTransferElement, which checks isApplicable, works out
 * the amount after sconto and records a first-use recurring mandate in the given Transaction.
 * Those mandate changes are persisted only when that Transaction is stored.
 */
package de.garvirel.pleasure.backend.logic.order.postprocess;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.logic.order.ProcedureCalculator;
import de.garvirel.pleasure.backend.logic.order.sepa.EbicsSepaDirectDebitMessage;
import de.garvirel.pleasure.backend.logic.order.sepa.SEPADirectDebitTransaction;
import de.garvirel.pleasure.backend.model.customer.CustomerBankModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.customer.SEPAMandateModel;
import de.garvirel.pleasure.backend.model.misc.PaymentType;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.backend.persistence.Transaction;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.gui.dialog.FileChooserFactory;
import de.garvirel.util.XMLUtilities;
import de.garvirel.util.math.Round;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Date;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EbicsSepaXMLPostProcessor implements ProcedurePostProcessor {
	
	/**
	 * User preference node for this class's package; processSingle reads and writes the last
	 * chosen export directory under the key "directory".
	 */
	private Preferences preferences;
	private String name = "Standard-EBICS-SEPA-XML";
	private Log log = LogFactory.getLog(getClass());
	
	/**
	 * Message built during a batch. It is null until the first process call after
	 * initMultiProcessing, and initMultiProcessing resets it to null.
	 */
	private EbicsSepaDirectDebitMessage msg;
	
	public EbicsSepaXMLPostProcessor() {
		preferences = Preferences.userNodeForPackage(this.getClass());
	}

	public String getName() {
		return name;
	}

	public void initMultiProcessing() {
		msg = null;
	}

	public void processSingle(ProcedureModel procedure) {
		// Falls back to the user's home directory when no directory has been saved yet.
		String filename = preferences.get("directory",System.getProperty("user.home"));
		Transaction transaction = new Transaction();
		// This local message shadows the batch field, so a single export does not touch a running
		// batch.
		EbicsSepaDirectDebitMessage msg = new EbicsSepaDirectDebitMessage();
		msg.setCreditorName(procedure.getRessort().getCorporation().getName());
		msg.setCreditorIBAN(procedure.getBankIBAN());
		msg.setCreditorBIC(procedure.getBankBIC());
		msg.setCreditorID(procedure.getRessort().getCorporation().getSepaCreditorID());
		// Passing null as the date is fine here because createTransferElement never reads it. If
		// the procedure is not applicable or its amount is not positive, tx is null and nothing is
		// exported.
		SEPADirectDebitTransaction tx = createTransferElement(procedure, transaction, null);
		if (tx == null) return;
		msg.getTransactions().add(tx);
		// The chooser runs later on the Swing event thread, so this method returns before the file
		// is written. The transaction is stored only after a successful save, and cancelling the
		// dialog leaves the mandate updates unstored.
		SwingUtilities.invokeLater(()->{
			File preselected = new File(filename);
			JFileChooser chooser = new JFileChooser();
			// Opens in the parent of the remembered path with that path preselected, so the last
			// chosen folder appears highlighted.
			chooser.setCurrentDirectory(preselected.getParentFile());
			chooser.setSelectedFile(preselected);
			chooser.setDialogTitle("Ordner für SEPA-XML wählen");
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			chooser.setAcceptAllFileFilterUsed(false);
			if (chooser.showOpenDialog(Application.getMainFrame().getFrame()) != JFileChooser.APPROVE_OPTION) return;
			File directory = chooser.getSelectedFile();
			preferences.put("directory",directory.getAbsolutePath());
			try {
				String serial = procedure.getSerialNumber();
				// A slash in the serial number would be read as a path separator, so it is
				// replaced: serial "R/15" gives "SEPA-Lastschrift-R-15.xml".
				serial = StringUtils.replace(serial, "/", "-");
				File file = new File(directory,"SEPA-Lastschrift-"+serial+".xml");
				XMLUtilities.save(msg.asXML(), file);
				transaction.store();
			} catch (IOException e) {
				log.error("error saving SEPA-XML",e);
			}
		});
	}
	
	/**
	 * True only for invoice-state procedures paid by direct debit that have all of these: a
	 * non-blank debtor IBAN and BIC, a non-blank creditor holder, IBAN and BIC, a non-blank
	 * mandate ID, and a set mandate date and type. createTransferElement refuses all others.
	 */
	public boolean isApplicable(ProcedureModel procedure) {
		return procedure.getState().equals(ProcedureState.INVOICE)
				&& procedure.getPaymentType().equals(PaymentType.DIRECTDEBIT)
				&& StringUtils.isNotBlank(procedure.getCustomerBankIBAN())
				&& StringUtils.isNotBlank(procedure.getCustomerBankBIC())
				&& StringUtils.isNotBlank(procedure.getBankHolder())
				&& StringUtils.isNotBlank(procedure.getBankIBAN())
				&& StringUtils.isNotBlank(procedure.getBankBIC())
				&& StringUtils.isNotBlank(procedure.getSepaMandateID())
				&& procedure.getSepaMandateDate() != null
				&& procedure.getSepaMandateType() != null;
	}
	
	public Transaction process(ProcedureModel procedure, Date submitDate) {
		// Creditor name, IBAN, BIC, creditor ID and date come from the first procedure processed
		// in a batch; later procedures only add transactions.
		if (msg == null) {
			log.debug("creating message from first creditor info");
			msg = new EbicsSepaDirectDebitMessage();
			msg.setDate(submitDate);
			msg.setCreditorName(procedure.getRessort().getCorporation().getName());
			msg.setCreditorIBAN(procedure.getBankIBAN());
			msg.setCreditorBIC(procedure.getBankBIC());
			msg.setCreditorID(procedure.getRessort().getCorporation().getSepaCreditorID());
		}
		log.debug("processing: "+procedure.getID());
		// Returned even when no transfer was created, in which case it holds no mandate changes;
		// the caller decides whether to store it.
		Transaction transaction = new Transaction();
		SEPADirectDebitTransaction tx = createTransferElement(procedure, transaction, submitDate);
		if (tx != null) msg.getTransactions().add(tx);
		return transaction;
	}

	public void finishMultiProcessing() {
		// Nothing is asked or written when no procedure produced a transaction; a null from the
		// dialog means the user cancelled.
		if (msg != null && msg.getTransactions().size() > 0) {
			File file = FileChooserFactory.showSaveDialog("SEPA-Lastschriften.xml");
			if (file != null) finishMultiProcessing(file);
		}
	}

	public void finishMultiProcessing(File destination) {
		// A directory destination gets the default file name "SEPA-Lastschriften.xml" inside it.
		if (destination.isDirectory()) {
			destination = new File(destination,"SEPA-Lastschriften.xml");
		}
		log.debug("finish");
		if (msg != null && msg.getTransactions().size() > 0) {
			try {
				XMLUtilities.save(msg.asXML(), destination);
			} catch (IOException e) {
				log.error("error saving SEPA-XML",e);
				// Shown like the MacGiro export does; the caller must not go on as if exported, nor
				// store the mandate updates.
				DialogFactory.showIOFileWriteError();
				throw new UncheckedIOException(e);
			}
		}
	}
	
	private SEPADirectDebitTransaction createTransferElement(ProcedureModel procedure, Transaction transaction, Date submitDate) {
		if (!isApplicable(procedure)) return null;
		log.info("Creating transfer");

		ProcedureCalculator calc = new ProcedureCalculator();
		calc.setModel(procedure);
		// Amounts of zero or less produce no transaction, so empty or negative invoices are
		// skipped.
		double sum = calc.getHomeCurrencySum();
		if (sum <= 0) {
			log.warn("skipping transfer for "+procedure.getSerialNumber()+" because amount <= 0");
			return null;
		}
		if (procedure.getSconto() > 0) {
			log.info("checking sconto for "+procedure.getSerialNumber()+", customer: "+procedure.getCustomer().getID());
			log.info("sconto found: "+procedure.getSconto());
			log.info("sconto-days: "+procedure.getScontoDays());
			log.info("calculating "+procedure.getSconto()+"% sconto for "+sum);
			// The sconto value is used directly as a factor. With sum 100.00 and sconto 0.02, the
			// deduction is 2.00 and the debited amount 98.00.
			double scontoAmount = sum * procedure.getSconto();
			scontoAmount = Round.twoDecimals(scontoAmount);
			sum -= scontoAmount;
			sum = Round.twoDecimals(sum); // prevent weird double arithmetic
			log.info("new sum "+sum);
		}
		SEPADirectDebitTransaction tx = new SEPADirectDebitTransaction();
		// The remittance text is the ressort name and the serial number, on two lines.
		StringBuffer info = new StringBuffer();
		info.append(procedure.getRessort().getName());
		info.append("\n");
		info.append(procedure.getSerialNumber());
		tx.setAmount(sum);
		tx.setEndToEndID(procedure.getSerialNumber());
		tx.setInfo(info.toString());
		tx.setMandateID(procedure.getSepaMandateID());
		tx.setMandateDate(procedure.getSepaMandateDate());
		tx.setDebitorIBAN(procedure.getCustomerBankIBAN());
		tx.setDebitorBIC(procedure.getCustomerBankBIC());
		// Only a null holder falls back to the customer name; any non-null holder, even an empty
		// one, is used as given.
		if (procedure.getCustomerBankHolder() == null) {
			tx.setDebitorName(procedure.getCustomer().getName());
		} else {
			tx.setDebitorName(procedure.getCustomerBankHolder());
		}
		// Mandat aktualisieren, wenn es ein Wiederholungs-Mandat ist !!!!
		if (SEPAUtil.TYPE_RECURRING == procedure.getSepaMandateType().intValue()) {
			// The bank entry is found by the debtor IBAN and the mandate by its ID. If either is
			// missing, no mandate is changed, but the transfer is still returned.
			CustomerBankModel bank = procedure.getCustomer().getBankByIBAN(procedure.getCustomerBankIBAN());
			if (bank != null) {
				SEPAMandateModel mandate = bank.getSepaMandate(procedure.getSepaMandateID());
				if (mandate != null && mandate.isFirst()) {
					log.info("updating SEPAMandateModel isFirst => false");
					// Clearing the flag makes the next debit on this mandate a follow-up, once the
					// caller stores the transaction.
					mandate.setIsFirst(false);
					transaction.add(mandate);
				}
			}
		}
		return tx;
	}


}
