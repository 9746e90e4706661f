package de.garvirel.util.misc;

import de.garvirel.pleasure.gui.dialog.DialogFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class ExcelToXMLConverter {

	private Log	_log= LogFactory.getLog(getClass());
	private Vector<Document> _documents = new Vector<Document>(); 
	
	/**
	 * Konvertiert jedes Arbeitsblatt der Datei in ein XML-Dokument.
	 * 
	 * - erzeugt die tag-namen aus der ersten Zeile durch lowercase und ersetzen
	 *   von Sonderzeichen durch "_".
	 * 
	 * @param f
	 */
	public void process(File f) {
		try {
					
			InputStream in = new FileInputStream(f);
			HSSFWorkbook wb = new HSSFWorkbook(in);
			int numberOfSheets = wb.getNumberOfSheets();
			_log.debug(numberOfSheets + " sheets found");
			
			// in diesem dokument gibt es evtl. mehr als ein sheet
			for (int i = 0; i < numberOfSheets; i++) {
				
				_log.debug("processing sheet " + i);
				
				Document xml = DocumentHelper.createDocument();
				Element root = xml.addElement("data");
				
				HSSFSheet sheet = wb.getSheetAt(i);

				// Row 0 is the header, and its cells give the tag names. Data cells in columns
				// beyond the header are not read.
				List<String> columnNames = getCellNamesFromRow(sheet.getRow(0)); 
				_log.debug(sheet.getLastRowNum() + " rows found"); 
				
				// add the data rows below the header row
				for (int rowIndex = 1; rowIndex <= sheet.getLastRowNum(); rowIndex++) {
					HSSFRow row = sheet.getRow(rowIndex);
					// The row element is added before the null check, so a missing sheet row still
					// gives an empty row element and keeps row positions aligned.
					Element xrow = root.addElement("row");
					if (row == null) {
						continue;
					}
					for (int cellIndex = 0; cellIndex < columnNames.size(); cellIndex++) {
						String name;
						HSSFCell cell = row.getCell(cellIndex);
						if (cell != null) {
							if (columnNames.size() >= cellIndex) {
								name = columnNames.get(cellIndex);
							} else {
								name = "cell";
							}
								
							String value = null;
							// Only string and numeric cells are exported. Formula, boolean and
							// blank cells leave value null and add no element.
							if (cell.getCellType() == HSSFCell.CELL_TYPE_STRING) {
								value = cell.getStringCellValue();
							} else if (cell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC) {
								value = BigDecimal.valueOf(cell.getNumericCellValue()).toPlainString();
								// Whole numbers lose ".0", so 42.0 becomes "42". All numbers are
								// written as plain digits, without exponent notation.
								if (value.endsWith(".0")) {
									value = value.substring(0, value.length() - 2);
								}
							}
							
							if (value != null) {
								appendCellData(xrow, name, value);
							}
						}
					}
				}
				// Each sheet becomes its own document with root "data". Documents build up across
				// repeated calls to process, until one fails.
				_documents.add(xml);
			}
		} catch (Exception exc) {
			// Any failure is shown to the user and empties the list, so nothing of a file that
			// could not be read completely is imported.
			_log.error("Fehler beim Konvertieren von Dokument", exc);
			exc.printStackTrace();
			_documents.clear();
			DialogFactory.showExceptionDialog(exc);
		}
		_log.debug("done");
	}
	
	/**
	 * gibt die ermittelten documents zurück
	 */
	public Collection<Document> getDocuments() {
		return _documents;
	}

	protected void appendCellData(Element row, String name, String value) {
		// Blank or whitespace-only values add no element.
		if (StringUtils.isNotBlank(value)) {
			Element e = row.addElement(cleanTagName(name));
			e.setText(value);
		}
	}

	protected List<String> getCellNamesFromRow(HSSFRow row) {

		Vector<String> cols = new Vector<String>();
		if (row != null) {
			// Indexes run up to the last cell number, and empty header cells get a placeholder
			// name, so every name stays at its column position.
			int colnum = row.getLastCellNum();
			for (int i = 0; i < colnum; i++) {
				HSSFCell cell = row.getCell(i);
				if (cell != null) {
					String cellName = "unknown" + i;
					if (cell != null && cell.getCellType() == HSSFCell.CELL_TYPE_STRING) {
						cellName = cell.getStringCellValue();
					}
					cellName = cellName.toLowerCase();
					cols.add(cleanTagName(cellName));
					_log.debug("setting tag-name of column-index " + i + " to " + cellName);
				} else {
					cols.add("unknown" + i);
				}
			}
		}
		
		return cols;
	}

	private String cleanTagName(String tagname) {
		tagname = StringUtils.replace(tagname, " ", "_");
		tagname = StringUtils.replace(tagname, "-", "_");
		tagname = StringUtils.replace(tagname, "/", "_");
		tagname = StringUtils.replace(tagname, ".", "_");
		tagname = StringUtils.replace(tagname, ",", "_");
		tagname = StringUtils.replace(tagname, ";", "_");
		tagname = StringUtils.replace(tagname, "<", "_");
		tagname = StringUtils.replace(tagname, ">", "_");
		tagname = StringUtils.replace(tagname, "&", "_");
		
		// Runs of underscores are collapsed, so "a - b" becomes "a_b".
		while (tagname.contains("__")) {
			tagname = StringUtils.replace(tagname, "__", "_");
		}
		
		return tagname;
	}
}
