/*
 * Turns each subscription set into an invoice and collects the results for printing. For every
 * set, add builds the invoice procedure, saves its XML and renders its PDF into the backup folder.
 * It then queues the procedure, booking and updated subscriptions on the shared transaction and
 * appends an entry to an in-memory index, which is rewritten to invoices.xml after every change.
 * finish must run after all add calls: it reads that file back and joins the listed PDFs into
 * combined documents.
 */
package de.garvirel.pleasure.assistent.subscriptionv2.creator;

import de.garvirel.event.StatusListener;
import de.garvirel.pleasure.accounting.Accountant;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.assistent.subscriptionv2.SubscriptionSet;
import de.garvirel.pleasure.backend.logic.CommunicationLookup;
import de.garvirel.pleasure.backend.logic.ProcessingException;
import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.customer.SubscriptionModel;
import de.garvirel.pleasure.backend.model.global.StyleModel;
import de.garvirel.pleasure.backend.model.misc.PaymentType;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.mainwindow.order.procedure.print.ProcedureXMLModel;
import de.garvirel.util.XMLUtilities;
import de.garvirel.util.fop.FOPTransformer;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class InvoiceCreator extends AbstractCreator {
	/**
	 * Index of every invoice handled by this instance; it grows with each add call and is not
	 * cleared here.
	 */
	private Document indexXML = DocumentHelper.createDocument();
	private Element indexRoot = indexXML.addElement("invoices");
	
	/**
	 * Saves the whole document after each append, so the file always holds every entry so far;
	 * pdf, email and address-key are written only when not null, and finish treats a missing email
	 * as postal delivery.
	 */
	private void addIndexEntry(ProcedureModel model, String filename, String addressKey, InternetAddress email) {
		Element invoice = indexRoot.addElement("invoice");
		invoice.addElement("customer").setText(String.valueOf(model.getCustomer().getID()));
		invoice.addElement("serial").setText(model.getSerialNumber());
		invoice.addElement("payment").setText(model.getPaymentType().getCode());
		if(filename != null) invoice.addElement("pdf").setText(filename);
		if(email != null) invoice.addElement("email").setText(email.getAddress());
		if(addressKey != null) invoice.addElement("address-key").setText(addressKey);
		
		File xml = new File(configuration.getBackupFolder(), "invoices.xml");
		try {
			XMLUtilities.save(indexXML, xml);
		} catch(IOException exc) {
			log.error("error saving", exc);
		}
	}

	@Override
	public void add(SubscriptionSet set) throws ProcessingException {
		File backupDirectory = configuration.getBackupFolder();
			
		ProcedureBuilder builder = new ProcedureBuilder(set, configuration, ProcedureState.INVOICE);
		ProcedureModel model = builder.getModel();
		
		ProcedureXMLModel xmlProcedure = new ProcedureXMLModel(model);
		String xml = xmlProcedure.toXML();

		String pdfFileName = xmlProcedure.getFileName();
		// The XML copy is stored beside the PDF under the same name with ".pdf" replaced by
		// ".xml".
		String xmlFileName = StringUtils.replace(pdfFileName, ".pdf", ".xml");
		File pdfFile = new File(backupDirectory, pdfFileName);
		File xmlFile = new File(backupDirectory, xmlFileName);

		try {
			XMLUtilities.save(xmlProcedure.getDocument(), xmlFile);
		} catch(IOException exc) {
			log.error("error saving", exc);
		}

		
		StyleModel style = model.getStyle();
		
		FOPTransformer.getInstance().createPDF(pdfFile, xml, style.getXsl());
		
		String addressKey = AddressIndexCreator.getIndex(builder.getAddress(), set);
		
		InternetAddress email = null;
		// Otherwise email stays null, so the index gets no email element and finish files the
		// invoice as postal.
		if(Application.DEVELOPER_MODE || configuration.sendInvoicesViaEmail()) {
			email = findEmailAddress(model);
		}
		
		transaction.add(builder.getTransaction());
		
		// Must come before the extra-form step below, which attaches its file name to the last
		// element of the index.
		addIndexEntry(model, pdfFileName, addressKey, email);
		
		Accountant acc = new Accountant();
		transaction.add(acc.book(model));
		
		// Each subscription is marked invoiced and queued with a history item tying it to this
		// invoice, the run's delivery info and the builder's address.
		for(SubscriptionModel subscriptionModel : set) {
			subscriptionModel.wasInvoiced();
			transaction.add(subscriptionModel);

			transaction.add(subscriptionModel.createHistoryItem(
					model, 
					configuration.getRunModel().getDeliverInfo(), 
					builder.getAddress()));
		}

		if(configuration.isCreateInvoiceXForm()) {
			StyleModel xstyle = configuration.getAdditionalStyleModel();
			if(xstyle != null) {
				String xpdfFileName = xmlProcedure.getFileName(xstyle.getName());
				File xpdfFile = new File(backupDirectory, xpdfFileName);
				FOPTransformer.getInstance().createPDF(xpdfFile, xml, xstyle.getXsl());
				// Relies on the entry just added by addIndexEntry being the last child; the index
				// is saved again so the file carries the xform name.
				Element entry = indexRoot.elements().get(indexRoot.elements().size() - 1);
				entry.addElement("xform").setText(xpdfFileName);
				try {
					XMLUtilities.save(indexXML, new File(backupDirectory, "invoices.xml"));
				} catch(IOException exc) {
					log.error("error saving", exc);
				}
			}
		}

		// Released only after the last use of builder.getAddress() in the loop above.
		builder.destroy();

		
		if(configuration.isCreateConfirmations()) {
			// A second procedure in confirmation state is built from the same set; only its
			// transaction is kept.
			builder = new ProcedureBuilder(set, configuration, ProcedureState.CONFIRM);
			transaction.add(builder.getTransaction());
			builder.destroy();
		}
	}
	
	/**
	 * Fills one map per output: all invoices and e-mailed ones by serial, postal ones and extra
	 * forms by address key, and one map per payment type by serial. A HashMap put replaces an
	 * earlier entry with the same key, so invoices sharing a key give one file. Returns without
	 * output when no index file exists.
	 */
	public void finish(StatusListener listener) {
		File file = new File(configuration.getBackupFolder(), "invoices.xml");
		if(!file.exists()) {
			return;
		}

		Document xml = null;
		try {
			// Non-validating reader; a read failure is shown in a dialog and leaves xml null,
			// which ends the method.
			SAXReader reader = new SAXReader(false);
			xml = reader.read(file);
		} catch(Exception exc) {
			DialogFactory.showExceptionDialog(exc);
		}
		if(xml == null) {
			return;
		}
		
		Element root = xml.getRootElement();
		
		Map<PaymentType, HashMap<String, File>> pdfsByPaymentType = new HashMap<PaymentType, HashMap<String,File>>();
		Map<String, File> pdfsByInvoiceNo = new HashMap<>();
		Map<String, File> pdfsPostal = new HashMap<>();
		Map<String, File> pdfsEmail = new HashMap<>();
		Map<String, File> xformsByAddress = new HashMap<>();
		
		for(Element invoice : root.elements()) {
			String addressKey = invoice.elementTextTrim("address-key");
			String email = invoice.elementTextTrim("email");
			String pdfName = invoice.elementTextTrim("pdf");
			String serial = invoice.elementTextTrim("serial");
			String paymentCode = invoice.elementTextTrim("payment");
			String xformName = invoice.elementTextTrim("xform");
			if(xformName != null) {
				xformsByAddress.put(addressKey, new File(configuration.getBackupFolder(), xformName));
			}
			
			File pdfFile = new File(configuration.getBackupFolder(), pdfName);
			PaymentType paymentType = PaymentType.get(paymentCode);
			// A missing PDF is only logged; its File still goes into the maps and on to joinFiles.
			if(!pdfFile.exists()) {
				log.error("missing pdf in backup-folder " + pdfFile.getAbsolutePath());
			}
			
			pdfsByInvoiceNo.put(serial, pdfFile);
			
			// invoices without e-mail address are sent by post and sorted by address
			if(StringUtils.isBlank(email)) {
				pdfsPostal.put(addressKey, pdfFile);
			} else {
				pdfsEmail.put(serial, pdfFile);
			}
			
			HashMap<String, File> map = pdfsByPaymentType.get(paymentType);
			if(map == null) {
				map = new HashMap<String, File>();
				pdfsByPaymentType.put(paymentType, map);
			}
			
			map.put(serial, pdfFile);
		}
		
		// Any exception while joining shows a dialog and skips the remaining combined files.
		try {
			File directory = new File(configuration.getDestinationFolder(), "Rechnungen");
			directory.mkdirs();
			
			File allPDF = new File(directory, "Alle nach Nummer.pdf");
			joinFiles(allPDF, pdfsByInvoiceNo, listener);

			allPDF = new File(directory, "per Post nach Adresse.pdf");
			joinFiles(allPDF, pdfsPostal, listener);

			allPDF = new File(directory, "per Email.pdf");
			joinFiles(allPDF, pdfsEmail, listener);

			
			File paymentsDirectory = new File(directory, "Zahlungswege");
			paymentsDirectory.mkdirs();
			
			for(PaymentType paymentType : pdfsByPaymentType.keySet()) {
				Map<String, File> list = pdfsByPaymentType.get(paymentType);
				allPDF = new File(paymentsDirectory, paymentType.getName() + ".pdf");
				joinFiles(allPDF, list, listener);
			}
			
			// xformsByAddress holds the extra-form PDFs listed in the index, keyed by address key.
			allPDF = new File(directory, "zus\u00e4tzliche Formulare.pdf");
			joinFiles(allPDF, xformsByAddress, listener);
			
		} catch(Exception exc) {
			DialogFactory.showExceptionDialog(exc);
			return;
		}
	}
	
	/**
	 * Returns null when the person has no e-mail entry, its content is blank or InternetAddress
	 * rejects it as malformed, so add never fails on a bad address.
	 */
	private InternetAddress findEmailAddress(ProcedureModel model) {
		CommunicationLookup lookup = new CommunicationLookup(model.getCustomer());
		CommunicationModel email = lookup.getEmail(model.getPerson());
		if(email == null || StringUtils.isBlank(email.getContent())) {
			return null;
		}
		try {
			return new InternetAddress(email.getContent());
		} catch(AddressException e) {
			return null;
		}
	}
}
