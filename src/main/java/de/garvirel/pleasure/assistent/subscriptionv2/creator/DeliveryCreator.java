/*
 * Collects delivery data for a subscription run and turns it into output files. Each add builds a
 * procedure for one SubscriptionSet and adds one customer element per subscription under raw. For
 * procedure delivery it also adds a PDF entry under pdf. It rewrites delivery.xml in the backup
 * folder after every entry and queues subscription updates and history items in the transaction.
 * finish reads delivery.xml back from disk. Depending on the configuration, it writes a sorted
 * address XML, label PDFs, an address spreadsheet, a joined procedure PDF and a summary
 * spreadsheet to the destination folder.
 */
package de.garvirel.pleasure.assistent.subscriptionv2.creator;

import de.garvirel.event.StatusListener;
import de.garvirel.pleasure.assistent.subscriptionv2.SubscriptionSet;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.logic.ProcessingException;
import de.garvirel.pleasure.backend.logic.XMLToExcelConverter;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.customer.SubscriptionModel;
import de.garvirel.pleasure.backend.model.global.StyleModel;
import de.garvirel.pleasure.backend.model.misc.Country;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.backend.util.CustomerUtils;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.mainwindow.order.procedure.print.ProcedureXMLModel;
import de.garvirel.pleasure.util.pdf.XslFoUtilities;
import de.garvirel.util.XMLUtilities;
import de.garvirel.util.fop.FOPTransformer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class DeliveryCreator extends AbstractCreator {

	/**
	 * In-memory index with root deliver; raw holds label entries and pdf holds procedure entries.
	 * finish does not read this field, only the copy saved to disk.
	 */
	private Document indexXML;
	private Element rawRoot;
	private Element pdfRoot;

	public DeliveryCreator() {
		super();
		this.indexXML = DocumentHelper.createDocument();
		Element root = indexXML.addElement("deliver");
		this.rawRoot = root.addElement("raw");
		this.pdfRoot = root.addElement("pdf");
	}

	/**
	 * Rewrites the whole document each time, so after each successful save the file holds
	 * everything added so far. A write failure is only printed, and the run goes on.
	 */
	private void saveBackupFile() {
		File xml = new File(configuration.getBackupFolder(),
				"delivery.xml");
		try {
			XMLUtilities.save(indexXML, xml);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void addIndexEntry(Element element, String key) {
		Element delivery = rawRoot.addElement("label");
		delivery.addElement("key").setText(key);
		// A detached copy of the element is added; the caller's element itself is not attached to
		// the document.
		delivery.add(element.createCopy());
		saveBackupFile();
	}

	private void addIndexEntry(ProcedureModel model, File pdf, String key) {
		Element deliver = pdfRoot.addElement("procedure");
		deliver.addElement("customer").setText(
				String.valueOf(model.getCustomer().getID()));
		deliver.addElement("serial").setText(model.getSerialNumber());
		// finish reads back only the pdf and address-key children by these names. An entry without
		// a PDF or key leaves that element out.
		if (pdf != null) {
			deliver.addElement("pdf").setText(pdf.getName());
		}
		if (key != null) {
			deliver.addElement("address-key").setText(key);
		}
		saveBackupFile();
	}

	@Override
	public void add(SubscriptionSet set) throws ProcessingException {
		// One ProcedureBuilder per set, in state DELIVER. Its customer, person and address are
		// used for every subscription in the set, and its model is used for the PDF and the
		// history items.
		ProcedureBuilder builder = new ProcedureBuilder(set, configuration,
				ProcedureState.DELIVER);
		ProcedureModel model = builder.getModel();

		log.info("creating xml for set (size: " + set.size() + ")");
		LabelIndexCreator indexCreator = new LabelIndexCreator();
		// One raw label entry per subscription. Each carries the same customer and address from
		// the builder, but that subscription's quantity, free flag, stock number, description and
		// special code.
		for (SubscriptionModel suscription : set) {
			Element e = DocumentHelper.createElement("customer");
			e.addElement("customerid").setText(
					String.valueOf(builder.getCustomer().getID()));
			e.addElement("customername").setText(builder.getCustomer().getName());
			e.addElement("quantity").setText(
					String.valueOf(suscription.getQuantity()));

			if (suscription.isFree()) {
				e.addElement("free").setText("true");
			} else {
				e.addElement("free").setText("false");
			}

			e.addElement("stockno")
					.setText(
							String.valueOf(suscription.getPrice().getProduct()
									.getStockNo()));

			if (StringUtils.isNotBlank(suscription.getDescription())) {
				e.addElement("description")
						.setText(suscription.getDescription());
			}

			if (StringUtils.isNotBlank(suscription.getSpecialCode())) {
				e.addElement("specialcode").setText(suscription.getSpecialCode());
			}

			// The person block is optional, and blank e-mail, phone and fax values are left out of
			// it.
			if (builder.getPerson() != null) {
				Element person = e.addElement("person");
				person.addElement("fullname").addCDATA(
						builder.getPerson().getCompositeName());
				person.addElement("firstname").addCDATA(
						builder.getPerson().getFirstName());
				person.addElement("lastname").addCDATA(
						builder.getPerson().getLastName());
				String email = CustomerUtils.findEMail(builder.getPerson());
				if (StringUtils.isNotBlank(email)) {
					person.addElement("e-mail").addCDATA(email);
				}
				String tel = CustomerUtils.findTel(builder.getPerson());
				if (StringUtils.isNotBlank(tel)) {
					person.addElement("tel").addCDATA(tel);
				}
				String fax = CustomerUtils.findFax(builder.getPerson());
				if (StringUtils.isNotBlank(fax)) {
					person.addElement("fax").addCDATA(fax);
				}
			}

			e.add(XslFoUtilities.createAddressElement(builder.getAddress(),
					builder.getPerson()));
			log.debug(e.asXML());

			// The label key comes from a LabelIndexCreator made for this call. createLabelXML
			// later sorts labels by these keys as strings, and equal keys keep only the last
			// label.
			String index = indexCreator.getIndex(builder.getAddress(),
					suscription);

			addIndexEntry(e, index);
		}

		// The builder's transaction is queued whenever deliveries are procedures, even when the
		// procedure PDF is omitted.
		if (configuration.isDeliveryAsProcedure()) {
			if (!configuration.omitProcedurePDFs()) {
				log.info("creating procedure pdf");
				ProcedureXMLModel xmlProcedure = new ProcedureXMLModel(model);
				// The PDF is written to the backup folder under the procedure's file name; finish
				// looks it up there again by the name stored in the pdf entry.
				File pdfFile = new File(configuration.getBackupFolder(),
							xmlProcedure.getFileName());
				log.info(pdfFile.getAbsolutePath());
				StyleModel style = model.getStyle();
				FOPTransformer.getInstance().createPDF(pdfFile,
						xmlProcedure.toXML(), style.getXsl());

				// Keyed with AddressIndexCreator, so finish can join these PDFs sorted by country,
				// zip and customer.
				String index = AddressIndexCreator.getIndex(builder.getAddress(),
						set);
				addIndexEntry(model, pdfFile, index);
			}
			this.transaction.add(builder.getTransaction());
		}
		// Runs for every set regardless of output options. Each subscription is marked delivered
		// with the run's deliver count and gets that many history items, e.g. a count of 2 queues
		// the subscription plus two history items.
		for (SubscriptionModel suscription : set) {
			log.info("updating models");
			suscription.wasDelivered(configuration.getDeliverCount());
			this.transaction.add(suscription);
			for (int ii = 0; ii < configuration.getDeliverCount(); ii++) {
				this.transaction.add(suscription.createHistoryItem(model,
						configuration.getRunModel().getDeliverInfo(),
						builder.getAddress()));
			}
		}
		// Called only after the last use of builder in this method.
		builder.destroy();
	}

	/**
	 * Works only from delivery.xml on disk, so it needs the backup written by add; without that
	 * file it returns without producing anything. listener is called without a null check when
	 * labels are produced.
	 */
	public void finish(StatusListener listener) {
		File xmlFile = new File(configuration.getBackupFolder(),
				"delivery.xml");

		if (!xmlFile.exists()) {
			return;
		}

		Document xml = null;
		try {
			SAXReader reader = new SAXReader(false);
			// do not resolve external entities or DTDs
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			xml = reader.read(xmlFile);
		} catch (Exception exc) {
			DialogFactory.showExceptionDialog(exc);
		}

		// A parse failure has already been shown as a dialog; nothing is produced then.
		if (xml == null) {
			return;
		}

		// Null when raw holds no labels. Then the XML, label and address spreadsheet outputs are
		// skipped, but procedures and the summary still run.
		Document labelXML = createLabelXML(xml);
		if (labelXML != null) {

			if (configuration.isDeliveryAsXML()) {
				log.info("finishing XML");
				File file = new File(configuration.getDestinationFolder(),
						"Versand-Adressen.xml");

				try {
					XMLUtilities.save(labelXML, file);
				} catch (IOException exc) {
					DialogFactory.showIOFileWriteError();
				}
			}

			if (configuration.isDeliveryAsLabels()) {
				log.info("finishing labels");
				Collection<StyleModel> styles = configuration
						.getDeliveryLabelStyles();
				// Counts only styles that have an XSL, so file numbers stay consecutive: styles A,
				// null, B give Etiketten-1.pdf and Etiketten-2.pdf.
				int counter = 1;
				for (StyleModel style : styles) {
					if (style != null && style.getXsl() != null) {
						listener.setStatusIndeterminate(true);
						listener.setStatus("PDF erstellen ...");
						File pdfFile = new File(
								configuration.getDestinationFolder(),
								"Etiketten-" + counter + ".pdf");
						FOPTransformer.getInstance().createPDF(pdfFile,
								labelXML.asXML(), style.getXsl());
						counter++;
					}
				}
			}

			if (configuration.isDeliveryAsExcel()) {
				log.info("finishing excel");
				XMLToExcelConverter converter = new XMLToExcelConverter(labelXML);
				HSSFWorkbook workbook = converter.getWorkbook();
				if (workbook != null) {
					File file = new File(configuration.getDestinationFolder(),
							"Versand-Adressen.xls");

					try {
						// Any exception while writing is shown as a file-write error dialog, and
						// finish continues with the next output.
						FileOutputStream out = new FileOutputStream(file);
						workbook.write(out);
						out.close();
					} catch (Exception e) {
						DialogFactory.showIOFileWriteError();
					}
				}
			}

		}

		if (configuration.isDeliveryAsProcedure()) {
			log.info("finishing procedures");
			HashMap<String, File> fileMap = new HashMap<String, File>();
			// One map entry per procedure entry, keyed by its address-key. A PDF missing from the
			// backup folder is logged but still passed on to joinFiles.
			for (Element invoice : xml.getRootElement().element("pdf")
					.elements()) {
				String key = invoice.elementTextTrim("address-key");
				String pdfName = invoice.elementTextTrim("pdf");
				File pdfFile = new File(configuration.getBackupFolder(), pdfName);
				if (!pdfFile.exists()) {
					log.error("missing pdf in backup-folder "
							+ pdfFile.getAbsolutePath());
				}
				fileMap.put(key, pdfFile);
			}
			if (!fileMap.isEmpty()) {
				try {
					File procedures = new File(
							configuration.getDestinationFolder(),
							"Lieferscheine.pdf");
					// joinFiles sorts by these keys, so the joined PDF follows country, zip and
					// customer order.
					joinFiles(procedures, fileMap, listener);
				} catch (Exception exc) {
					DialogFactory.showExceptionDialog(exc);
				}
			}
		}

		// The summary is built from the raw label entries, whichever other outputs are enabled,
		// and is written whenever delivery.xml was read.
		DeliverySummary deliverySummary = new DeliverySummary();
		Element raw = xml.getRootElement().element("raw");
		for (Element label : raw.elements()) {
			label.elementTextTrim("key");
			Element customer = label.element("customer");
			String quantityString = customer.elementTextTrim("quantity");
			// Quantity defaults to 1 when the text is missing or not made of digits, e.g. null
			// gives 1 and 3 gives 3.
			int quantity = 1;
			if (StringUtils.isNumeric(quantityString)) {
				quantity = Integer.valueOf(quantityString);
			}

			String specialCode = customer.elementTextTrim("specialcode");
			boolean free = false;
			// Only the exact text true counts as free.
			if ("true".equals(customer.elementTextTrim("free"))) {
				free = true;
			}

			Element address = customer.element("address");
			if (address != null) {
				String countryCode = address
						.elementTextTrim("countrycode");
				String zip = address.elementTextTrim("zip");
				// Labels without an address element or country code are left out of the summary.
				// The country is looked up by ISO code through the country service.
				if (StringUtils.isNotEmpty(countryCode)) {
					Country country = ModelHelper.getServices()
							.getCountryService().getByISOCode(countryCode);
					deliverySummary.add(zip, country, quantity, free, specialCode);
				}
			}
		}
		File file = new File(configuration.getDestinationFolder(),
				"Versandliste.xls");
		try {
			HSSFWorkbook wb = deliverySummary.toExcel();
			FileOutputStream out = new FileOutputStream(file);
			wb.write(out);
			out.close();
		} catch (IOException e) {
			DialogFactory.showIOFileWriteError();
		}

	}

	/**
	 * Copies each raw label's customer element into a map keyed by its label key. It then adds
	 * them under export/data, after a meta element, in ascending string order of the keys.
	 * Duplicate keys keep the later label. Returns null when raw has no labels.
	 */
	private Document createLabelXML(Document xml) {
		Element inputRoot = xml.getRootElement();

		Element raw = inputRoot.element("raw");
		HashMap<String, Element> xmlMap = new HashMap<String, Element>();
		for (Element label : raw.elements()) {
			String key = label.elementTextTrim("key");
			Element e = label.element("customer");
			xmlMap.put(key, e.createCopy());
		}

		if (xmlMap.keySet().size() > 0) {
			Document document = DocumentHelper.createDocument();
			Element root = document.addElement("export");
			root.add(XslFoUtilities.createMetaElement());
			Element dataElement = root.addElement("data");

			Vector<String> keys = new Vector<String>(xmlMap.keySet());
			log.debug("sorting " + keys.size() + " xml-element indices");
			Collections.sort(keys);
			for (String key : keys) {
				dataElement.add(xmlMap.get(key));
			}
			return document;
		} else {
			return null;
		}
	}

}
