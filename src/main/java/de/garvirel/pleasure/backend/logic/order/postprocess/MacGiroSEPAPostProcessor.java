/*
 * Turns invoiced direct-debit procedures into MacGiro import XML, one transfer_daten element per
 * procedure. Batch use needs initMultiProcessing first, because it creates the document and root
 * that process appends to and finishMultiProcessing saves. processSingle instead builds its own
 * document, saves it to a temporary file and runs an AppleScript telling MacGiro 9 to import it.
 * createTransferElement does the shared work: eligibility, amount after sconto, execution date
 * from business days, sequence type, and clearing a recurring mandate's first-use flag in the
 * supplied Transaction.
 */
package de.garvirel.pleasure.backend.logic.order.postprocess;

import de.garvirel.pleasure.backend.TemporaryFile;
import de.garvirel.pleasure.backend.logic.order.ProcedureCalculator;
import de.garvirel.pleasure.backend.model.customer.CustomerBankModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.customer.SEPAMandateModel;
import de.garvirel.pleasure.backend.model.misc.PaymentType;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.backend.persistence.Transaction;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.gui.dialog.FileChooserFactory;
import de.garvirel.util.XMLUtilities;
import de.garvirel.util.mac.AppleScriptRunner;
import de.garvirel.util.math.Round;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class MacGiroSEPAPostProcessor implements ProcedurePostProcessor {

	private String name = "MacGiro-SEPA-XML";
	private DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
	/**
	 * Always two decimals with no grouping. For example, 98 is written as 98.00 or 98,00,
	 * depending on the default locale's decimal separator.
	 */
	private NumberFormat numberFormat = new DecimalFormat("############0.00");
	/**
	 * Batch document and its MacGiro root, created by initMultiProcessing and filled by process.
	 */
	private Document document;
	private Element root;
	private Log log = LogFactory.getLog(getClass());

	public String getName() {
		return name;
	}

	public void initMultiProcessing() {
		log.debug("init");
		document = DocumentHelper.createDocument();
		root = document.addElement("MacGiro");
	}

	public void processSingle(ProcedureModel procedure) {
		Document xdoc = DocumentHelper.createDocument();
		// This local root shadows the batch field, so a single export leaves a running batch
		// untouched.
		Element root = xdoc.addElement("MacGiro");
		Transaction transaction = new Transaction();
		Element transfer = createTransferElement(procedure, transaction, null);
		if (transfer != null) {
			root.add(transfer);
		}
		try {
			File xmlFile = TemporaryFile.create("xml");
			XMLUtilities.save(xdoc,xmlFile);
			// The script sets the temporary file's POSIX path and tells MacGiro to create objects
			// from it; the path is inserted between quotes as is.
			StringBuffer script = new StringBuffer();
			script.append("set p to \"");
			script.append(xmlFile.getAbsolutePath());
			script.append("\" \n");
			script.append("set impFile to POSIX file p \n");
			script.append("tell application \"MacGiro 9\" to create objects impFile \n");
			File scriptFile = TemporaryFile.create("script");
			Writer output = new BufferedWriter(new FileWriter(scriptFile));
			try {
				output.write(script.toString());
			} finally {
				output.close();
			}
			AppleScriptRunner.execute(scriptFile);
			// Mandate changes are stored only after saving and running the script raised no
			// IOException; on failure only the write-error dialog is shown.
			transaction.store();
		} catch (IOException e) {
			DialogFactory.showIOFileWriteError();
		}
	}
	
	public boolean isApplicable(ProcedureModel procedure) {
		// Unlike the EBICS variant, this needs the creditor's account number and bank code instead
		// of its IBAN and BIC, because those fill the eigenkonto fields.
		return procedure.getState().equals(ProcedureState.INVOICE)
				&& procedure.getPaymentType().equals(PaymentType.DIRECTDEBIT)
				&& StringUtils.isNotBlank(procedure.getCustomerBankIBAN())
				&& StringUtils.isNotBlank(procedure.getCustomerBankBIC())
				&& StringUtils.isNotBlank(procedure.getBankHolder())
				&& StringUtils.isNotBlank(procedure.getBankAccountNo())
				&& StringUtils.isNotBlank(procedure.getBankBLZ())
				&& StringUtils.isNotBlank(procedure.getSepaMandateID())
				&& procedure.getSepaMandateDate() != null
				&& procedure.getSepaMandateType() != null;
	}
	
	/**
	 * Requires a prior initMultiProcessing, since root is null until then. The returned
	 * transaction is empty when no transfer was created.
	 */
	public Transaction process(ProcedureModel procedure, Date submitDate) {
		log.debug("processing: "+procedure.getID());
		Transaction transaction = new Transaction();
		Element transfer = createTransferElement(procedure, transaction, submitDate);
		if (transfer != null) root.add(transfer);
		return transaction;
	}

	public void finishMultiProcessing() {
		// Counts the transfer elements under root; an empty batch shows no dialog.
		if (root.elements().size() > 0) {
			File file = FileChooserFactory.showSaveDialog("MacGiro-SEPA-Lastschriften.xml");
			if (file != null) finishMultiProcessing(file);
		}
	}
	
	public void finishMultiProcessing(File destination) {
		if (destination.isDirectory()) {
			destination = new File(destination,"MacGiro-SEPA-Lastschriften.xml");
		}
		log.debug("finish");
		if (root.elements().size() > 0) {
			try {
				// A write error shows a dialog and returns normally without rethrowing.
				XMLUtilities.save(document, destination);
			} catch (IOException e) {
				DialogFactory.showIOFileWriteError();
			}
		}
	}
	
	private Element createTransferElement(ProcedureModel procedure, Transaction transaction, Date submitDate) {
		if (isApplicable(procedure) == false) {
			log.warn("No transfer created. Missing parameter/s");
			return null;
		}
		// Single exports pass null, so today's date becomes the planned date and the base for the
		// execution date.
		if (submitDate == null) submitDate = new Date();
		log.info("Creating transfer");

		ProcedureCalculator calc = new ProcedureCalculator();
		calc.setModel(procedure);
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
			// The sconto value is used as a factor. With sum 100.00 and sconto 0.02, the deduction
			// is 2.00, leaving 98.00.
			double scontoAmount = sum * procedure.getSconto();
			scontoAmount = Round.twoDecimals(scontoAmount);
			sum -= scontoAmount;
			sum = Round.twoDecimals(sum); // prevent weird double arithmetic
			log.info("new sum "+sum);
		}
		Element transfer = DocumentHelper.createElement("transfer_daten");
		transfer.addElement("art").setText("SEPA-Lastschrift");
		transfer.addElement("ausgabe").setText("HBCI");
		transfer.addElement("unterart").setText("Termin-SEPA COR1");
		transfer.addElement("eigenkonto_blz").setText(procedure.getBankBLZ());
		transfer.addElement("eigenkontonummer").setText(procedure.getBankAccountNo());
		transfer.addElement("eigenkontoinhaber").setText(procedure.getBankHolder());
		// The debtor's BIC and IBAN go into the fields named for bank code and account number.
		transfer.addElement("fremdkonto_blz").setText(procedure.getCustomerBankBIC());
		transfer.addElement("fremdkontonummer").setText(procedure.getCustomerBankIBAN());
		transfer.addElement("geplant").setText(dateFormat.format(submitDate));
		// Captured before the mandate's flag is cleared below, so the day count and the sequence
		// type still treat the mandate as first use.
		boolean isFirst = false;
		if (SEPAUtil.TYPE_RECURRING == procedure.getSepaMandateType().intValue()) {
			CustomerBankModel bank = procedure.getCustomer().getBankByIBAN(procedure.getCustomerBankIBAN());
			if (bank != null) {
				SEPAMandateModel mandate = bank.getSepaMandate(procedure.getSepaMandateID());
				if (mandate != null && mandate.isFirst()) {
					isFirst = true;
					log.info("updating SEPAMandateModel isFirst => false");
					mandate.setIsFirst(false);
					transaction.add(mandate);
				}
			}
		}
		int days;
		// Lead time in business days is 5 for a first recurring debit and for any non-recurring
		// mandate, and 2 for a follow-up recurring debit.
		if (SEPAUtil.TYPE_RECURRING == procedure.getSepaMandateType().intValue()) {
			if (isFirst) {
				days = 5;
			} else {
				days = 2;
			}
		} else {
			days = 5;
		}
		Calendar cal = new GregorianCalendar();
		cal.setTime(submitDate);
		// Weekend days are skipped. A follow-up debit submitted on a Wednesday executes on Friday;
		// a first debit submitted on a Thursday executes on the next Thursday.
		SEPAUtil.addBusinessDate(cal, days);
		transfer.addElement("_1_ausfuehrung").setText(dateFormat.format(cal.getTime()));
		// Only a null holder falls back to the customer name.
		if (procedure.getCustomerBankHolder() == null) {
			transfer.addElement("fremdkontoinhaber").setText(procedure.getCustomer().getName());
		} else {
			transfer.addElement("fremdkontoinhaber").setText(procedure.getCustomerBankHolder());
		}
		String typ = "Einmalige Lastschrift";
		// The sequence text becomes first or recurring from the captured isFirst; all
		// non-recurring mandate types keep the one-off text.
		if (SEPAUtil.TYPE_RECURRING == procedure.getSepaMandateType().intValue()) {
			if (isFirst) {
				typ = "Erste Lastschrift";
			} else {
				typ = "Wiederkehrende Lastschrift";
			}
		}
		transfer.addElement("ende_zu_ende_referenz").setText(procedure.getSerialNumber());
		transfer.addElement("mandats_id").setText(procedure.getSepaMandateID());
		transfer.addElement("mandatsdatum").setText(dateFormat.format(procedure.getSepaMandateDate()));
		transfer.addElement("mandatssequenz").setText(typ);
		transfer.addElement("glaeubiger_id").setText(procedure.getRessort().getCorporation().getSepaCreditorID());
		StringBuffer sb = new StringBuffer();
		// The purpose text reads ressort name, " - ", customer debtor number, " / ", serial
		// number.
		sb.append(procedure.getRessort().getName()).append(" - ");
		sb.append(procedure.getCustomer().getDebiNo()).append(" / ");
		sb.append(procedure.getSerialNumber());
		transfer.addElement("verwendungszweck").setText(sb.toString());
		transfer.addElement("betrag_eur").setText(numberFormat.format(sum));
		log.debug(XMLUtilities.asPrettyXML(transfer));
		return transfer;
	}

}
