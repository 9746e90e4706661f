/*
 * Lets the user pick a SEPA direct-debit XML file, parses it with dom4j and walks each
 * DrctDbtTxInf under CstmrDrctDbtInitn/PmtInf. For each transaction it prints the mandate ID, the
 * number before its first hyphen and the EndToEndId, then prints the total count. It only prints
 * and changes or stores nothing.
 */
package de.garvirel.pleasure.plugin.impl.ohrenkuss;

import de.garvirel.pleasure.gui.dialog.FileChooserFactory;

import java.io.File;
import java.util.Iterator;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class SEPAXMLImporter extends Thread {
	
	@Override
	public void run() {
		// A null file, from a cancelled dialog, ends the thread without output.
		File file = FileChooserFactory.showFileOpenDialog();
		
		if( file != null ) {
			SAXReader reader = new SAXReader();
			Document document = null;
			try {
				// no DOCTYPE, so no external entities are resolved
				reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				document = reader.read(file);
			} 
			catch (SAXException e1) {
				e1.printStackTrace();
				return;
			}
			catch (DocumentException e1) {
				e1.printStackTrace();
				return;
			}
			
			int counter = 0;
			
			Element root = document.getRootElement();
			
			
			// element() returns only the first matching child, so only the first PmtInf block is
			// read.
			Element init = root.element("CstmrDrctDbtInitn");
			Element pmt = init.element("PmtInf");
			Iterator iterator = pmt.elementIterator("DrctDbtTxInf");
			while( iterator.hasNext() ) {
				Element trx = (Element)iterator.next();
				String mandateID = trx.element("DrctDbtTx").element("MndtRltdInf").elementText("MndtId");
				String invoiceNo = trx.element("PmtId").elementText("EndToEndId");
				// Takes the part before the first hyphen: "1234-5" gives 1234, and an ID with no
				// hyphen is used whole. A non-digit prefix throws NumberFormatException and ends
				// the run.
				Long customerID = new Long(StringUtils.substringBefore(mandateID, "-")); 
				System.out.println(mandateID);
				System.out.println(customerID);
				System.out.println(invoiceNo);
				System.out.println("---");
				counter++;
			}
			
			// Number of transactions printed, not of customers or distinct invoices.
			System.out.println(counter);
			
		}
		
	}

}
