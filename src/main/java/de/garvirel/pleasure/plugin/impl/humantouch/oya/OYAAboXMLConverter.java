/*
 * Converts an XML subscription address list into an Excel workbook. After the user picks an XML
 * file, run reads its customer entries and then adds each customer found by a catalog attribute
 * query, each as a LineModel in the shared lines list. The list is sorted by zip and id.
 * createFile then writes it next to the chosen file with an xls extension, putting addresses with
 * country code DE on one sheet and all others on a second. The cell styles are created in
 * createFile before createHeader uses them, and lines is cleared once the export ends.
 */
package de.garvirel.pleasure.plugin.impl.humantouch.oya;

import de.garvirel.pleasure.application.PleasureEntityResolver;
import de.garvirel.pleasure.backend.logic.AddressLookup;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.global.CatalogItemModel;
import de.garvirel.pleasure.backend.query.CustomerQueryList;
import de.garvirel.pleasure.backend.query.customer.AttributeQuery;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.backend.util.CustomerIterator;
import de.garvirel.pleasure.catalog.CatalogTreeModel;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.gui.dialog.FileChooserFactory;
import de.garvirel.ui.swing.WJProgressMonitor;
import de.garvirel.util.WJResources;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFPrintSetup;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * Konvertiert eine Abo-XML-Datei
 * und speichert sie als Excel-Datei.
 */
public class OYAAboXMLConverter extends Thread {
	
	/**
	 * Rows from both sources: filled by the two process methods, sorted in run, read by
	 * createFile, and emptied at the end of run.
	 */
	private LinkedList<LineModel> lines = new LinkedList<LineModel>(); 
	private Log log = LogFactory.getLog(getClass());
	private WJProgressMonitor progressMonitor;
	/**
	 * Created per workbook in createFile, since a POI cell style belongs to the workbook that made
	 * it; createHeader relies on headerStyle being set before it is called.
	 */
	private HSSFCellStyle defaultStyle;
	private HSSFCellStyle labelStyle;
	private HSSFCellStyle headerStyle;
	
	@Override
	public void run() {
		File file = FileChooserFactory.showXMLFileOpenDialog();
		// Nothing happens when the dialog returns no file.
		if (file != null) {
			progressMonitor = new WJProgressMonitor("Muster-Abodatei (XML) f\u00fcr Musterdruck konvertieren", 
					WJResources.getLoader().getIcon("images/AppIcon-small.png"));
			progressMonitor.show();
			progressMonitor.setStatus("Datei lesen ...");
			// Indeterminate while parsing, because the number of customers is not known yet.
			progressMonitor.setStatusIndeterminate(true);
			try {
				SAXReader reader = new SAXReader();
				// Lets the application's resolver supply external entities such as a DTD
				// referenced by the file.
				reader.setEntityResolver(PleasureEntityResolver.getInstance());
				Document document = reader.read(file);
				process(document);
			} catch (DocumentException exc) {
				// A read or parse failure is only logged; the run goes on and still exports the
				// customers from the query below.
				log.warn("Fehler beim Lesen von XML-Datei", exc);
				exc.printStackTrace();					
			}
			// add all customers having the catalog attribute
			CatalogItemModel cti = CatalogTreeModel.sharedInstance().getItemByID(1120L);			
			AttributeQuery query = new AttributeQuery(cti.getName());
			query.setCatalogItemID(cti.getID());
			CustomerQueryList ql = new CustomerQueryList();
			ql.add(query);
			CustomerSet set = ql.perform();
			progressMonitor.setStatusIndeterminate(false);
			// From here on the iterator reports its progress to the now determinate monitor.
			CustomerIterator iterator = new CustomerIterator(set);
			iterator.setListener(progressMonitor);
			while (iterator.hasNext()) {
				CustomerModel model = iterator.next();
				process(model);
			}
			// Uses LineModel.compareTo, so rows in both sheets follow zip order.
			Collections.sort(lines);
			// No file is written when neither source produced a row.
			if (lines.size() > 0) {
				String fileName = file.getAbsolutePath();
				// replace file extensions
				fileName = fileName.substring(0, fileName.length()-3);
				fileName += "xls";
				createFile(fileName);
			}
			progressMonitor.close(); 
			lines.clear();
		}
	}
	
	/**
	 * Adds a row only when AddressLookup yields a delivery address; id stays null, so compareTo
	 * sorts these rows by zip followed by -null.
	 */
	private void process(CustomerModel customer) {
		PersonModel person = customer.getDefaultPerson();
		AddressLookup lookup = new AddressLookup(customer, person);
		AddressModel address = lookup.getDeliveryAddress();
		if (address != null) {
			LineModel line = new LineModel();
			lines.add(line);
			// process address
			if (!customer.isPrivat()) {
				if (address.getCompany() != null)
					line.company = cleanNewLines(address.getCompany());
				else
					line.company = cleanNewLines(customer.getName());
			}
			// Without a default person the name fields stay null and their cells stay empty.
			if (person != null) {
				line.firstname = person.getFirstName();
				line.lastname = person.getLastName();
				line.appendix = person.getNameAppendix();
				line.title = person.getTitle();
				line.labeltitle = person.getLabelTitle();
			}			
			line.zip = address.getZip();
			line.street = cleanNewLines(address.getStreet());
			line.city = address.getCity();
			line.citypart = address.getCityPart();
			line.countrycode = address.getCountry().getISO();
			line.country = address.getCountry().getGermanName();
		}
	}
	
	/**
	 * Expects a root with a data child holding customer elements, each with an address child and
	 * an optional person; without data nothing is added.
	 */
	private void process(Document document) {
		Element root = document.getRootElement();
		Element dataElement = root.element("data");
		if (dataElement != null) {
			Collection<Element> customers = dataElement.elements("customer"); 	// <customer>
			progressMonitor.setStatus("Daten konvertieren (" + customers.size() + " Kunden)");
			for (Element customer : customers) {
				LineModel line = new LineModel();
				lines.add(line);
				line.id = customer.elementText("id");
				// process address
				Element address = customer.element("address");
				line.company = cleanNewLines(address.elementText("company"));
				Element person = customer.element("person");
				if (person != null) {
					line.firstname = person.elementText("firstname");
					line.lastname = person.elementText("lastname");
				}
				// Unlike the database path, title, label title and appendix are read from the
				// address element, not from person.
				line.title = address.elementText("title");
				line.labeltitle = address.elementText("labeltitle");
				line.appendix = address.elementText("appendix");
				line.street = cleanNewLines(address.elementTextTrim("street"));
				line.zip = address.elementTextTrim("zip");
				line.city = address.elementTextTrim("city");
				line.citypart = address.elementTextTrim("citypart");
				line.label = address.elementText("label");
				// The country name is upper-cased for display, while countrycode alone decides the
				// sheet in createFile.
				line.country = StringUtils.upperCase(address.elementTextTrim("country"));
				line.countrycode = address.elementTextTrim("countrycode");				
			}
		}		
	}
	
	private void createFile(String fileName) {
		progressMonitor.setStatus("Speichern ..."); 
		HSSFWorkbook workbook = new HSSFWorkbook();
		// Both sheets share the same header and widths; only the first gets A4 paper size.
		HSSFSheet sheet_de = workbook.createSheet("Deutschland");
		HSSFSheet sheet_world = workbook.createSheet("Welt");
		HSSFPrintSetup ps = sheet_de.getPrintSetup();
		ps.setPaperSize(HSSFPrintSetup.A4_PAPERSIZE);
		defaultStyle = workbook.createCellStyle();
		defaultStyle.setWrapText(false);
		defaultStyle.setVerticalAlignment(HSSFCellStyle.ALIGN_GENERAL);
		labelStyle = workbook.createCellStyle();
		labelStyle.setVerticalAlignment(HSSFCellStyle.ALIGN_GENERAL);
		HSSFFont boldFont = workbook.createFont();
		boldFont.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		headerStyle = workbook.createCellStyle();
		headerStyle.setFont(boldFont);
		createHeader(sheet_de);
		createHeader(sheet_world);
		// Data starts at row 2, leaving row 1 blank under the header in row 0; each sheet keeps
		// its own counter.
		int rowIndexDE = 2;
		int rowIndexWorld = 2;
		for (LineModel line : lines) {
			HSSFRow row;
			// Case-insensitive, so de and DE both go to the German sheet; a null code goes to the
			// world sheet.
			if (StringUtils.equalsIgnoreCase("DE", line.countrycode)) {
				row = sheet_de.createRow(rowIndexDE);
				rowIndexDE++;
			} else {
				row = sheet_world.createRow(rowIndexWorld);
				rowIndexWorld++;				
			}
			addCell(row, 0, line.company, defaultStyle);
			addCell(row, 1, line.labeltitle, defaultStyle);
			addCell(row, 2, line.title, defaultStyle);
			addCell(row, 3, line.firstname, defaultStyle);
			addCell(row, 4, line.lastname, defaultStyle);
			addCell(row, 5, line.appendix, defaultStyle);
			addCell(row, 6, line.street, defaultStyle);
			addCell(row, 7, line.zip, defaultStyle);
			addCell(row, 8, line.city, defaultStyle);			
			addCell(row, 9, line.citypart, defaultStyle);
			// The country column is filled only on the world sheet.
			if (!StringUtils.equalsIgnoreCase("DE", line.countrycode))
				addCell(row, 10, line.country, defaultStyle);
		}
		try {
			FileOutputStream out = new FileOutputStream(fileName);
			workbook.write(out);
			out.close();
		} catch (IOException exc) {
			log.fatal("Fehler beim Schreiben von Export-Datei", exc);
			DialogFactory.showIOFileWriteError();
		}		
	}
	
	/**
	 * Null values create no cell, so missing fields leave the cell empty.
	 */
	private void addCell(HSSFRow row, int index, String value, HSSFCellStyle style) {
		if (value != null) {
			HSSFCell cell = row.createCell(index);
			cell.setCellValue(value);
			cell.setCellType(HSSFCell.CELL_TYPE_STRING);
			cell.setCellStyle(style);
		}		
	}
	
	private void addCell(HSSFRow row, int index, Integer value, HSSFCellStyle style) {
		if (value != null) {
			HSSFCell cell = row.createCell(index);
			cell.setCellValue(value.intValue());
			cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
			cell.setCellStyle(style);			
		}
	}
	
	private void createHeader(HSSFSheet sheet) {
		HSSFRow row = sheet.createRow(0);
		addCell(row, 0, "Firma", headerStyle);
		addCell(row, 1, "Anrede", headerStyle);
		addCell(row, 2, "Titel", headerStyle);
		addCell(row, 3, "Vorname", headerStyle);
		addCell(row, 4, "Nachname", headerStyle);
		addCell(row, 5, "Zusatz", headerStyle);
		addCell(row, 6, "Strasse", headerStyle);
		addCell(row, 7, "PLZ", headerStyle);
		addCell(row, 8, "Ort", headerStyle);
		addCell(row, 9, "Ortsteil", headerStyle);
		addCell(row, 10, "Land", headerStyle);
		// POI widths are in 1/256 of a character, so 10240 is 40 characters, 7680 is 30 and 2560
		// is 10.
		sheet.setColumnWidth(0, 10240);
		sheet.setColumnWidth(1, 2560);
		sheet.setColumnWidth(2, 2560);
		sheet.setColumnWidth(3, 5120);
		sheet.setColumnWidth(4, 5120);
		sheet.setColumnWidth(5, 5120);
		sheet.setColumnWidth(6, 7680);
		sheet.setColumnWidth(7, 2560);
		sheet.setColumnWidth(8, 5120);
		sheet.setColumnWidth(9, 5120);
		sheet.setColumnWidth(10, 7680);		
	}
	
	/**
	 * One export row; id is set only for XML entries.
	 */
	private class LineModel implements Comparable<LineModel> {
		String id;
		String company;
		String labeltitle;
		String title;
		String label;
		String firstname;
		String lastname;
		String appendix;
		String street;
		String zip;
		String city;
		String citypart;
		String country;
		String countrycode;
		
		/**
		 * Compares zip + "-" + id as text, e.g. 10115-7 before 10117-3; null parts become the word
		 * null, and zips compare by character, so 9999 sorts after 10115.
		 */
		public int compareTo(LineModel o) {
			String s1 = zip + "-" + id;
			String s2 = o.zip + "-" + o.id;
			return s1.compareTo(s2);
		}		
	}
	
	/**
	 * Turns line breaks into spaces: CR becomes LF, each LF a space, then one pass replaces double
	 * spaces, so "A\r\nB" ends as "A B"; a run of three or four spaces ends as two.
	 */
	private String cleanNewLines(String value) {
		if (value == null)
			return null;
		value = value.replace('\r', '\n');
		value = StringUtils.replace(value, "\n", " ");
		value = StringUtils.replace(value, "  ", " ");
		return value;
	}
	
}
