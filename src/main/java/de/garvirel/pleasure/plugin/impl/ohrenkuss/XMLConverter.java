/*
 * Reads a user-chosen XML file and turns each entry element into a SEPA direct debit transaction
 * in one message, which is written out pretty-printed. For each entry it derives an IBAN from the
 * bank code and account number via BankUtil and looks up a BIC through the BLZ service. Entries
 * whose bank code has no register match are printed to standard output and left out. Everything
 * happens inside run(), so the work runs on this thread once it is started.
 */
package de.garvirel.pleasure.plugin.impl.ohrenkuss;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.logic.order.BankUtil;
import de.garvirel.pleasure.backend.logic.order.sepa.EbicsSepaDirectDebitMessage;
import de.garvirel.pleasure.backend.logic.order.sepa.SEPADirectDebitTransaction;
import de.garvirel.pleasure.backend.service.BLZModel;
import de.garvirel.pleasure.gui.dialog.FileChooserFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.InputSource;

/**
 * Converts an XML file with account/BLZ based entries into a SEPA direct debit message.
 */
public class XMLConverter extends Thread {

	@Override
	public void run() {
		File file = FileChooserFactory.showFileOpenDialog();
		if (file != null) {
			try {
				SAXReader reader = new SAXReader();
				// external entities are never resolved
				reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
				Document document = reader.read(file);
				Element root = document.getRootElement();
				EbicsSepaDirectDebitMessage msg = new EbicsSepaDirectDebitMessage();
				msg.setCreditorName("Example Creditor");
				msg.setCreditorIBAN("DE00000000000000000000");
				msg.setCreditorBIC("EXAMPLEXXXX");
				msg.setCreditorID("DE00ZZZ00000000000");
				// Only direct children named entry are read; each field is the trimmed text of the
				// child with that name.
				for (Element entry : root.elements("entry")) {
					String name = entry.elementTextTrim("name");
					String bank = entry.elementTextTrim("bank");
					String account = entry.elementTextTrim("account");
					// Missing or non-numeric amount text throws NumberFormatException, which
					// neither catch clause handles, so run() ends without writing any file.
					Double amount = new Double(entry.elementTextTrim("amount"));
					String reference = entry.elementTextTrim("references");
					// The IBAN is computed before the BIC lookup, so it is computed even for
					// entries that are later dropped.
					String iban = BankUtil.calculateIBAN(account, bank);
					Collection<BLZModel> blzs = ModelHelper.getServices().getBLZService().getByBLZ(bank);
					String bic = null;
					// BIC choice depends on how many register rows share the bank code: exactly
					// one gives its BIC, none drops the entry, several go through the branch
					// below.
					if (blzs.size() == 1) {
						bic = blzs.iterator().next().getBic();
					}
					else if (blzs.size() == 0) {
						System.out.println("BLZ nicht gefunden - Kunde: " + name + " - Rechnung: " + reference
								+ " - Betrag: " + amount);
					}
					else {
						// Rows are reduced to distinct BICs, so e.g. three branch rows that all
						// carry the same BIC still resolve to that one BIC.
						HashSet<String> bics = new HashSet<>();
						for (BLZModel blzModel : blzs) {
							bics.add(blzModel.getBic());
						}
						if (bics.size() == 1) {
							bic = bics.iterator().next();
						}
						else {
							// prefer the BIC of the main office (ending in XXX)
							boolean xxxFound = false;
							// The loop does not stop at the first hit, so when several BICs
							// contain XXX anywhere in the string, the last one in iteration order
							// wins.
							for (BLZModel blzModel : blzs) {
								if (StringUtils.contains(blzModel.getBic(), "XXX")) {
									bic = blzModel.getBic();
									xxxFound = true;
								}
							}
							if (!xxxFound) {
								// With no XXX candidate, the first row in the collection's
								// iteration order supplies the BIC.
								bic = blzs.iterator().next().getBic();
							}
						}
					}
					if (bic != null) {
						// Removes every character outside the Basic Latin block (U+0000 to
						// U+007F), so e.g. "Müller" becomes "Mller".
						name = name.replaceAll("\\P{InBasic_Latin}", "");
						SEPADirectDebitTransaction tx = new SEPADirectDebitTransaction();
						tx.setAmount(amount);
						tx.setEndToEndID(reference);
						tx.setInfo(reference);
						// The mandate ID is the decimal form of the random UUID's upper 64 bits,
						// which can be negative, and the mandate date is the moment of conversion.
						tx.setMandateID(String.valueOf(UUID.randomUUID().getMostSignificantBits()));
						tx.setMandateDate(new Date());
						tx.setDebitorIBAN(iban);
						tx.setDebitorBIC(bic);
						tx.setDebitorName(name);
						msg.getTransactions().add(tx);
					}
				}
				File outfile = new File("/Users/example/Desktop/SEPA-Konvertiert.xml");
				// Any existing output file is deleted before the new message is written.
				if (outfile.exists()) {
					outfile.delete();
				}
				FileOutputStream fo = new FileOutputStream(outfile);
				XMLWriter writer = new XMLWriter(fo, OutputFormat.createPrettyPrint());
				writer.write(msg.asXML());
				writer.close();
				fo.flush();
				fo.close();
			} catch (DocumentException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
