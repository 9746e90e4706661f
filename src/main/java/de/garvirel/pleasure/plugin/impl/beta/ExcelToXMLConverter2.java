/*
 * Reads an xls workbook and turns each sheet into a dom4j document with a data root. Row 0 gives
 * lower-cased tag names, and each later non-null row becomes a row element that carries its sheet
 * index. Numbers are written in plain notation without a trailing .0, formula cells are read by
 * their cached result type, and other cells use their text form. process appends to the list that
 * getDocuments returns; any exception clears that list and shows a dialog.
 */
package de.garvirel.pleasure.plugin.impl.beta;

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
import org.apache.poi.ss.usermodel.Cell;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class ExcelToXMLConverter2 {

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
        _log.debug("processing sheet " + i);
        Document xml = DocumentHelper.createDocument();
        Element root = xml.addElement("data");
        HSSFSheet sheet = wb.getSheetAt(i);
        // Only columns that have an entry in the header row are read; with no header row the list
        // is empty, and every row element stays empty.
        List<String> columnNames = getCellNamesFromRow(sheet.getRow(0));
        _log.debug(sheet.getLastRowNum() + " rows found");

        for (int j = 1; j <= sheet.getLastRowNum(); j++) {
          HSSFRow row = sheet.getRow(j);// start with second row cos first row is the tag
          if (row == null) {
            continue;
          }
          // Each non-null row gets a row element with its sheet row index, even if no cell adds a
          // child to it.
          Element xrow = root.addElement("row");
          xrow.addAttribute("index", String.valueOf(j));
          row.getPhysicalNumberOfCells();
          for (int h = 0; h < columnNames.size(); h++) {
            HSSFCell cell = row.getCell(h);
            if (cell != null) {
              String name = "cell";
              if (columnNames.size() >= h) {
                name = columnNames.get(h);
              }
              String value = null;
              // A formula cell gives its cached result, as before for text results.
              int type = cell.getCellType() == Cell.CELL_TYPE_FORMULA ? cell.getCachedFormulaResultType() : cell.getCellType();
              if (type == Cell.CELL_TYPE_NUMERIC) {
                // BigDecimal avoids exponent notation; 3.0 gives the text 3.0, which the next step
                // cuts to 3, while 1.5 stays 1.5.
                value = BigDecimal.valueOf(cell.getNumericCellValue()).toPlainString();
                if (value.endsWith(".0")) {
                  value = value.substring(0, value.length() - 2);
                }
              }
              else if (type == Cell.CELL_TYPE_STRING) {
                value = cell.getStringCellValue();
              }
              else {
                // Boolean, blank, error and any other cell types fall back to the cell's own text
                // form.
                value = cell.toString();
              }
              if (value != null) {
                appendCellData(xrow, name, value);
              }
            }
          }
        }
        _documents.add(xml);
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
  
  /**
   * Whitespace-only values add no element, so empty cells leave no trace in the row.
   */
  protected void appendCellData(Element row, String name, String value) {
    if (StringUtils.isNotBlank(value)) {
      Element e = row.addElement(name);
      e.setText(value);
    }
  }

  /**
   * Returns one lower-cased name per index below the row's last cell number; missing or non-text
   * header cells become unknown plus the index, so Name, 5 and a gap give name, unknown1,
   * unknown2.
   */
  protected List<String> getCellNamesFromRow(HSSFRow row) {
    Vector<String> cols = new Vector<String>();
    if (row != null) {
      int colnum = row.getLastCellNum();
      for (int i = 0; i < colnum; i++) {
        HSSFCell cell = row.getCell(i);
        if (cell != null) {
          String cellName = "unknown" + i;
          if (cell != null && cell.getCellType() == Cell.CELL_TYPE_STRING) {
            cellName = cell.getStringCellValue();
          }
          cellName = cellName.toLowerCase();
          cols.add(cellName);
          _log.debug("setting tag-name of column-index " + i + " to " + cellName);
        } else {
          cols.add("unknown" + i);
        }
      }
    }
    return cols;
  }
}
