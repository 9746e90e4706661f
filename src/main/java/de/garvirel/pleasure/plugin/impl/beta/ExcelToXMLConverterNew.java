/*
 * Reads an xls workbook into one dom4j document per sheet, using cleaned header names from row 0
 * as element names for the cells of each later row. Only text and numeric cells are read. Numbers
 * are normalised to plain text, and rows left without any child element are removed. Each finished
 * document is also written as pretty-printed XML to a numbered file on disk, and a failure there
 * is only logged. process appends to the list that getDocuments returns; any other exception
 * clears the list and shows a dialog.
 */
package de.garvirel.pleasure.plugin.impl.beta;

import de.garvirel.pleasure.gui.dialog.DialogFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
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
import org.apache.poi.ss.usermodel.Cell;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

public class ExcelToXMLConverterNew {

  private Log                        _log       = LogFactory.getLog(getClass());
  /**
   * Holds one document per sheet in sheet order; it persists across process calls, and
   * getDocuments returns it directly.
   */
  private Vector<Document>           _documents = new Vector<Document>();
  
  public void process(File f) {
    try {
      InputStream in = new FileInputStream(f);
      HSSFWorkbook wb = new HSSFWorkbook(in);
      int numberOfSheets = wb.getNumberOfSheets();
      _log.debug(numberOfSheets + " sheets found");
      
      for (int i = 0; i < numberOfSheets; i++) {
        _log.info("processing sheet " + i);
        Document xml = DocumentHelper.createDocument();
        Element root = xml.addElement("data");
        HSSFSheet sheet = wb.getSheetAt(i);
        List<String> columnNames = getCellNamesFromRow(sheet.getRow(0));
        // Counts up to the last header cell, so gaps in row 0 do not cut off the last columns.
        int columnCount = sheet.getRow(0) == null ? 0 : sheet.getRow(0).getLastCellNum();
        _log.info(sheet.getLastRowNum() + " rows found");

        for (int j = 1; j <= sheet.getLastRowNum(); j++) {
          HSSFRow row = sheet.getRow(j); // start with second row cos first row is the tag
          if (row == null) {
            continue;
          }
          // Rows carry no index attribute here; a row that ends up without children is removed
          // below.
          Element xrow = root.addElement("row");
          for (int h = 0; h < columnCount; h++) {
            HSSFCell cell = row.getCell(h);
            if (cell != null) {
              String name = "cell";
              if (columnNames.size() > h) {
                name = columnNames.get(h);
              }
              String value = null;
              // Only text and numeric cells are read; formula, boolean and other cells add
              // nothing.
              if (cell.getCellType() == Cell.CELL_TYPE_STRING) {
                value = cell.getStringCellValue();
              }
              else if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC) {
                // stripTrailingZeros drops the fraction of whole numbers and toPlainString expands
                // the result, so 100.0 gives 100 rather than 1E+2, and 2.50 gives 2.5.
                value = BigDecimal.valueOf(cell.getNumericCellValue()).stripTrailingZeros().toPlainString();
                if (value.endsWith(".0")) {
                  value = value.substring(0, value.length() - 2);
                }
              }
              if (value != null) {
                appendCellData(xrow, name, value);
              }
            }
          }
          // A row whose cells are all blank or of unread types leaves no empty row element behind.
          if (xrow.elements().size() == 0) {
            root.remove(xrow);
          }
        }
        _documents.add(xml);
        // A failure writing this copy is only logged, so the document stays in the list and later
        // sheets are still processed.
        try {
          File f2 = new File("/Users/jdoe/Desktop/converted-" + i + ".xml");
          FileOutputStream fo = new FileOutputStream(f2);
          XMLWriter writer = new XMLWriter(fo, OutputFormat.createPrettyPrint());
          writer.write(xml);
          writer.close();
          fo.flush();
          fo.close();
        } catch (IOException ioe) {
          _log.warn("could not write converted sheet " + i, ioe);
        }
      }
    } catch (Exception exc) {
      // The failure is shown to the user and no documents are left, so nothing half read is imported.
      exc.printStackTrace();
      _documents.clear();
      DialogFactory.showExceptionDialog(exc);
    }
    _log.debug("done");
  }
  
  public Collection<Document> getDocuments() {
    return _documents;
  }
  
  protected void appendCellData(Element row, String name, String value) {
    if (StringUtils.isNotBlank(value)) {
      Element e = row.addElement(name);
      e.setText(value);
    }
  }

  /**
   * Each name is lower-cased, trimmed and then cleaned, so leading and trailing spaces are removed
   * before the remaining spaces become underscores.
   */
  protected List<String> getCellNamesFromRow(HSSFRow row) {
    Vector<String> cols = new Vector<String>();
    if (row != null) {
      int colnum = row.getLastCellNum();
      _log.info("getLastCellNum " + colnum);
      for (int i = 0; i < colnum; i++) {
        HSSFCell cell = row.getCell(i);
        if (cell != null) {
          String cellName = "unknown" + i;
          if (cell != null && cell.getCellType() == Cell.CELL_TYPE_STRING) {
            cellName = cell.getStringCellValue();
          }
          cellName = cellName.toLowerCase();
          cellName = cellName.trim();
          cellName = cleanColumnName(cellName);
          cols.add(cellName);
          _log.info("setting tag-name of column-index " + i + " to " + cellName);
        } else {
          cols.add("unknown" + i);
        }
      }
    }
    return cols;
  }
  
  /**
   * Spaces and dots become underscores and umlauts become two-letter forms; for example, Ändern
   * Datum. arrives as ändern datum. and leaves as aendern_datum_.
   */
  private String cleanColumnName(String input) {
    input = StringUtils.replace(input, " ", "_");
    input = StringUtils.replace(input, ".", "_");
    input = StringUtils.replace(input, "\u00e4", "ae");
    input = StringUtils.replace(input, "\u00fc", "ue");
    input = StringUtils.replace(input, "\u00f6", "oe");
    // Upper-case umlauts also map to the lower-case forms, the same as the already lower-cased
    // names produced by the caller.
    input = StringUtils.replace(input, "\u00c4", "ae");
    input = StringUtils.replace(input, "\u00dc", "ue");
    input = StringUtils.replace(input, "\u00d6", "oe");
    return input;
  }
  
}
