package de.garvirel.pleasure.accounting.payment.macgiro;

import de.garvirel.pleasure.accounting.payment.PaymentImportModule;
import de.garvirel.pleasure.accounting.payment.PaymentSourceModel;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.BankModel;
import de.garvirel.pleasure.backend.model.global.SequenceModel;
import de.garvirel.pleasure.backend.service.SequenceService;
import de.garvirel.pleasure.gui.dialog.DialogFactory;

import java.io.File;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * Modul, um von MacGiro exportierte XML-Daten auszulesen.
 */
public class MacGiroImportModule implements PaymentImportModule {
	private Log log = LogFactory.getLog(getClass());
	/**
	 * SimpleDateFormat and DecimalFormat are not thread safe, so one instance of this module
	 * should not parse from several threads at once.
	 */
	private DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
	/**
	 * The pattern uses the default locale's decimal separator when parsing, so amounts follow that
	 * locale.
	 */
	private NumberFormat amountFormat = new DecimalFormat("######0.00");
	private SequenceService sequenceService = ModelHelper.getServices().getSequenceService();
	
	@Override
	public Collection<PaymentSourceModel> getPayments(File f) {
		// Zu liefernde Zahlungen
		Collection<PaymentSourceModel> payments = new HashSet<PaymentSourceModel>();
		try {
			SAXReader reader = new SAXReader();
			// Externe Entities nicht aufloesen
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			Document xdoc = reader.read(f);
			Element root = xdoc.getRootElement();
			
			// Alle Zahlungen sind Elemente <transfer_daten>
			Iterator i = root.elementIterator("transfer_daten");
			while (i.hasNext()) {
				Element transferElement = (Element) i.next();
				Element textElement = transferElement.element("verwendungszweck");
				Element dateElement = transferElement.element("geplant");
				
				// Bei MacGiro muss man den Betrag extrahieren, weil es unterschiedlich
				// viele Betragsfelder (betrag_1, betrag_2 etc.) gibt
				Double amount = 0.0;
				// If several betrag_ fields exist, only the last one's value is kept; with none,
				// the amount stays 0.0.
				for (Object obj : transferElement.elements()) {
					Element elem = (Element) obj;
					if (elem.getName().startsWith("betrag_")) {
						// A parse failure here throws and ends the whole import with an error dialog
						// and no payments.
						Number num = amountFormat.parse(elem.getTextTrim());
						amount = num.doubleValue();
					}
				}
				
				// Nicht alle Items in der XML-Liste sind Zahlungen, also pruefen
				if (textElement != null) {
					// Rechnungsnummer aus dem Verwendungszweck extrahieren
					String invoiceNumber = extractInvoiceNumber(textElement.getTextTrim());
					System.out.println("invoiceNumber: " + invoiceNumber);
					if (invoiceNumber != null) {
						// Gefunden, also eine Zahlung definieren
						PaymentSourceModel model = new PaymentSourceModel();
						model.setAmount(amount);
						model.setInvoiceNumber(invoiceNumber);
						model.setInfo(textElement.getTextTrim());
						// The planned date is required once an invoice number is found; a missing
						// geplant element ends the whole import through the catch block.
						model.setDate(dateFormat.parse(dateElement.getTextTrim()));
						
						Element bankCode = transferElement.element("eigenkonto_blz");
						Element bankAccount = transferElement.element("eigenkontonummer");
						if (bankCode != null && bankAccount != null) {
							// Zugehoerige Bank suchen
							String blz = StringUtils.deleteWhitespace(bankCode.getTextTrim());
							String account = StringUtils.deleteWhitespace(bankAccount.getTextTrim());
							// The bank stays null on the model if the lookup finds nothing or the
							// account elements are absent.
							BankModel bank = ModelHelper.getServices().getBankService().getByBLZAndAccount(blz, account);
							model.setBank(bank);
						}
						
						// Fertig, also liefern
						payments.add(model);
					}
				}
			}
		} catch (Exception exc) {
			exc.printStackTrace();
			log.fatal("Fehler beim Lesen von MacGiro-XML", exc);
			DialogFactory.showXMLExceptionDialog(exc);
			payments.clear();
		}
		return payments;
	}
	
	@Override
	public String getTitle() {
		return "MacGiro-XML einlesen";
	}
	
	/**
	 * Den ersten String mit Praefix einer Sequenz suchen, der dann als Rechnungsnummer
	 * geliefert wird.
	 */
	private String extractInvoiceNumber(String description) {
		// Ganzer String in Portionen aufteilen (Leerzeichen etc. als Trenner)
		StringTokenizer tokenizer = new StringTokenizer(description);
		// Alle Token ermitteln (jetzt sind es die Wort-/Leerzeichenfolgen)
		while (tokenizer.hasMoreTokens()) {
			final String token = tokenizer.nextToken();
			// All sequences are loaded again for every token.
			for (SequenceModel sequence : sequenceService.getAll()) {
				if (token.startsWith(sequence.getPrefix())) {
					// Wir haben Erfolg
					return token;
				}
			}
		}
		return null;
	}
}
