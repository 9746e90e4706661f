/*
 * Turns a dom4j export document into a one-sheet HSSF workbook, with one row per child of the
 * root's data element. The constructor first collects a sorted list of the lower-cased paths of
 * every attribute and non-blank leaf element under those rows, and these become the columns.
 * createWorkbook depends on that list being filled first. Each cell is filled by walking the row
 * element and copying the text of the node whose path matches its column.
 */
package de.garvirel.pleasure.backend.logic;

import de.garvirel.util.XMLUtilities;

import java.util.Collections;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFPrintSetup;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;

public class XMLToExcelConverter {

	private Log log = LogFactory.getLog(getClass());
	
	/**
	 * Lower-cased node paths, one per column in this order, without duplicates and sorted.
	 */
	private Vector<String> fieldNames = new Vector<String>();
	
	private HSSFWorkbook workbook;

	public XMLToExcelConverter(Document xml) {
		log.debug("post processing");

		Element data = xml.getRootElement().element("data");
		// With no rows under data, no workbook is built and getWorkbook returns null.
		if(data.elements().size() > 0) {
			createFieldIndex(xml.getRootElement());
			log.debug(XMLUtilities.asPrettyXML(xml));
			workbook = createWorkbook(xml.getRootElement());
		}
	}

	public HSSFWorkbook getWorkbook() {
		return workbook;
	}

	private void createFieldIndex(Element root) {
		Element data = root.element("data");
		log.debug("found " + data.elements().size() + " rows");
		for (Object o : data.elements()) {
			Element customer = (Element) o;
			for (Object f : customer.elements()) {
				indexField((Element)f);
			}
		}
		Collections.sort(fieldNames);
		for (String s : fieldNames) {
			log.debug("found column: " + s);
		}
	}

	private HSSFWorkbook createWorkbook(Element root) {
		Element data = root.element("data");

		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet();
		HSSFPrintSetup ps = sheet.getPrintSetup();
		ps.setPaperSize(HSSFPrintSetup.A4_PAPERSIZE);

		// (0) header breadcrumb
		HSSFRow row = sheet.createRow(0);
		for (int i = 0; i < fieldNames.size(); i++) {
			String fieldName = fieldNames.get(i);
			// The header shows the path with the fixed export/data/customer prefix cut off, e.g.
			// "/export/data/customer/address/@city" becomes "address/@city".
			String shortName = fieldName.substring("/export/data/customer/".length());
			HSSFCell cell = row.createCell(i);
			cell.setCellValue(shortName);
		}

		// (1) empty header row
		row = sheet.createRow(1);
		for (int i = 0; i < fieldNames.size(); i++) {
			row.createCell(i);
		}

		HSSFCellStyle textStyle = wb.createCellStyle();
		textStyle.setWrapText(true);
		textStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_TOP);

		// (2 - x): rows
		for (int r = 0; r < data.elements().size(); r++) {
			// Data rows start at index 2, after the header row and the empty row.
			row = sheet.createRow(r + 2);
			Element customer = data.elements().get(r);
			for (int i = 0; i < fieldNames.size(); i++) {
				String fieldName = fieldNames.get(i);
				HSSFCell cell = row.createCell(i);
				// Each cell starts as an empty, wrapped, top-aligned string, so columns the row
				// lacks stay blank.
				cell.setCellType(HSSFCell.CELL_TYPE_STRING);
				cell.setCellStyle(textStyle);
				cell.setCellValue("");

				for (Object f : customer.elements()) {
					processField((Element)f, fieldName, cell);
				}
			}
		}
		return wb;
	}

	private void processField(Element e, String fieldName, HSSFCell cell) {

		// Paths carry no position index, so repeated elements share one column. The search visits
		// all of them, and the last match written wins.
		if (e.getPath().toLowerCase().equals(fieldName)) {
			cell.setCellValue(e.getText());
			return;
		}

		for (Object o : e.attributes()) {
			Attribute att = (Attribute) o;

			if (att.getPath().toLowerCase().equals(fieldName)) {
				cell.setCellValue(att.getText());
				return;
			}
		}

		for (Object o : e.elements()) {
			processField((Element) o, fieldName, cell);
		}

	}

	private void indexField(Element e) {
		// Every attribute becomes a column. Leaf elements become one only when their text is not
		// blank, and elements with children only through their descendants.
		if (e.attributes().size() > 0) {
			for (Object o : e.attributes()) {
				Attribute att = (Attribute)o;
				String path = att.getPath().toLowerCase();
				if(!fieldNames.contains(path))
					fieldNames.add(path);
			}
		}
		if (e.elements().size() == 0) {
			if(StringUtils.isNotBlank(e.getText())) {
				String path = e.getPath().toLowerCase();
				if(!fieldNames.contains(path))
					fieldNames.add(e.getPath().toLowerCase());
			}
		} else {
			for(Object o : e.elements()) {
				indexField((Element)o);
			}
		}
	}

}
