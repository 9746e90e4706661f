/*
 * Exports the persons found for a catalog item into an xlsx workbook, one row per person, with
 * contact data, invoice and refund totals, and one column per catalog child. run shows a progress
 * monitor with a cancel button and searches the persons. It then builds the workbook, asks for a
 * save location and writes the file. The event code read from the catalog path is shared state: it
 * fills the first column, names the file and picks which order positions count toward the totals.
 * The cancel flag set by the button is checked once before building and once per person.
 */
package de.garvirel.pleasure.plugin.impl.beta;

import de.garvirel.pleasure.backend.logic.order.ProcedureCalculator;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.AttributeModel;
import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.customer.PositionModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.global.CatalogItemModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.backend.query.PersonQueryList;
import de.garvirel.pleasure.backend.query.customer.AttributeQuery;
import de.garvirel.pleasure.backend.set.PersonSet;
import de.garvirel.pleasure.backend.util.PersonIterator;
import de.garvirel.pleasure.catalog.CatalogTreeModel;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.gui.dialog.FileChooserFactory;
import de.garvirel.ui.swing.WJProgressMonitor;
import de.garvirel.util.DateUtilities;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.PrintSetup;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class EventExcelExportThread extends Thread {

  private Log                 log       = LogFactory.getLog(getClass());
  /**
   * The monitor opens at the start of run and closes at its end; createWorkBook also closes it
   * when it stops on cancel.
   */
  private WJProgressMonitor   monitor   = new WJProgressMonitor("Excel-Dokument erstellen");
  /**
   * Only the monitor's cancel button sets this; run reads it once before building and
   * createWorkBook reads it before each person.
   */
  private boolean             cancelled = false;
  private CatalogItemModel    cti;
  /**
   * Shared by every written cell and created in createWorkBook, so addCell must not run before
   * that point.
   */
  private CellStyle           cellStyle;
  /**
   * Set at the start of run; used for column 0 of each row, in the file name and as the
   * stock-number prefix in getSum.
   */
  private String              eventCode;
  
  public EventExcelExportThread(CatalogItemModel cti) {
    this.cti = cti;
  }
  
  public void run() {
    // The button disables itself after the first click, so the flag is set once.
    monitor.setButtonAction(new AbstractAction("Abbrechen") {
      public void actionPerformed(ActionEvent e) {
        setEnabled(false);
        cancelled = true;
      }
    });
    monitor.setStatusIndeterminate(true);
    monitor.setStatus("Personen suchen ...");
    monitor.show();

    eventCode = getEventCode();
    // The query is limited to the IDs that getChildrenIDs returns for cti and runs as the single
    // entry of a PersonQueryList; its SQL is logged at debug level.
    AttributeQuery query = new AttributeQuery("");
    query.setCatalogItemIDs(CatalogTreeModel.sharedInstance().getChildrenIDs(cti));
    query.setType(AttributeQuery.TYPE_MATCHING_PERSON);
    PersonQueryList list = new PersonQueryList();
    list.add(query);
    log.debug(query.toCustomerSQL());
    PersonSet set = list.perform();
    log.info(set.size()+ " Personen gefunden");
    
    // Cancelling during the search skips both building and saving, but the monitor is still closed
    // below.
    if (!cancelled) {
      Workbook workbook = createWorkBook(set);
      // A null workbook means createWorkBook stopped on the cancel flag, so no save dialog
      // appears.
      if (workbook != null) {
        // For event code 2009-123 the suggested name is Veranstaltung (2009-123), then the
        // short-formatted current date and .xlsx.
        String fname = "Veranstaltung ("+eventCode+") "+DateUtilities.shortFormat(new Date())+".xlsx";
        File file = FileChooserFactory.showSaveDialog(fname);
        // A null file means the save dialog was dismissed and nothing is written.
        if (file != null) {
          try {
            FileOutputStream out = new FileOutputStream(file);
            workbook.write(out);
            out.close();
          } catch (IOException e) {
            // Any write failure is reported only through the generic file-write dialog.
            DialogFactory.showIOFileWriteError();
          }
        }
      }
    }

    monitor.close();
    
  }
  
  /**
   * Builds year-number from the selected item's tree path: the third node's name gives the year,
   * and the fourth node's name, cut at its first hyphen and trimmed, gives the number.
   */
  private String getEventCode() {
    DefaultMutableTreeNode node = CatalogTreeModel.sharedInstance().getNode(cti);
    TreeNode[] path = node.getPath();
    // <Root> / Attribute / 2009 / VA-Nummer
    String year = "";
    String num = "";
    int counter = 0;
    // counter is 1-based with the root as node 1, so counter 3 is the year level of the path.
    for (TreeNode pathNode : path) {
      counter++;
      DefaultMutableTreeNode n = (DefaultMutableTreeNode)pathNode;
      if (counter == 3) {
        CatalogItemModel cti = (CatalogItemModel)n.getUserObject();
        year = cti.getName();
      }
      if (counter == 4) {
        CatalogItemModel cti = (CatalogItemModel)n.getUserObject();
        String name = cti.getName();
        // A fourth node named 123 - Gala yields 123 and the code 2009-123; a path shorter than
        // four nodes leaves the missing parts empty, giving for example 2009-.
        StringTokenizer tokenizer = new StringTokenizer(name, "-");
        if (tokenizer.hasMoreTokens())
          num = StringUtils.trim(tokenizer.nextToken());
      }
    }
    return year+"-"+num;
  }

  /**
   * Writes the header into row 0, leaves row 1 empty and fills one row per person from row 2;
   * returns null if cancelled partway.
   */
  private Workbook createWorkBook(PersonSet set) {
    Workbook workbook = new XSSFWorkbook();
    Sheet sheet = workbook.createSheet();
    PrintSetup ps = sheet.getPrintSetup();
    ps.setPaperSize(PrintSetup.A4_PAPERSIZE);
    cellStyle = workbook.createCellStyle();
    cellStyle.setWrapText(false);
    cellStyle.setVerticalAlignment(CellStyle.VERTICAL_TOP);
    // add header
    List<CatalogItemModel> children = new LinkedList<CatalogItemModel>();
    // The same list, in the same order, drives header names, column widths and person values, so
    // column 19 plus k always belongs to the k-th child.
    children.addAll(CatalogTreeModel.sharedInstance().getChildrenRecursive(cti));
    int columnIndex = 0;
    Row row = sheet.createRow(0);
    addCell(row, 0, "VA");                  // VA
    addCell(row, 1, "Kunden-Nr");           // Kunden-Nr
    addCell(row, 2, "Firma");               // Nachname1
    addCell(row, 3, "Anrede");              // Anrede (Auswahl)
    addCell(row, 4, "Titel");               // Namenstitel
    addCell(row, 5, "Vorname");             // Vorname
    addCell(row, 6, "Nachname");            // Nachname
    addCell(row, 7, "Position");            // Position
    addCell(row, 8, "Abteilung");           // Abteilung
    addCell(row, 9, "Strasse");             // Strasse
    addCell(row, 10, "PLZ");                // Plz
    addCell(row, 11, "Ort");                // Ort
    addCell(row, 12, "Land");               // Land
    addCell(row, 13, "Telefon");            // Telefon
    addCell(row, 14, "Fax");                // Fax
    addCell(row, 15, "Mobil");              // Mobiltelefon
    addCell(row, 16, "E-Mail");             // E-Mail
    addCell(row, 17, "Rechnung");           // Rechnung
    addCell(row, 18, "Storno");             // Storno
    columnIndex = 18;
    for (CatalogItemModel cti : children) {
      columnIndex++;
      addCell(row, columnIndex, cti.getName());
    }
    // POI widths count in 1/256 of a character, so 256*10 is about ten characters wide.
    sheet.setColumnWidth(0, 256*10);   // VA
    sheet.setColumnWidth(1, 256*10);   // Kunden-Nr
    sheet.setColumnWidth(2, 256*30);   // Nachname1
    sheet.setColumnWidth(3, 256*10);   // Anrede (Auswahl)
    sheet.setColumnWidth(4, 256*10);   // Namenstitel
    sheet.setColumnWidth(5, 256*15);   // Vorname
    sheet.setColumnWidth(6, 256*15);   // Nachname
    sheet.setColumnWidth(7, 256*25);   // Position
    sheet.setColumnWidth(8, 256*25);   // Abteilung
    sheet.setColumnWidth(9, 256*25);   // Strasse
    sheet.setColumnWidth(10, 256*10);  // Plz
    sheet.setColumnWidth(11, 256*25);  // Ort
    sheet.setColumnWidth(12, 256*10);  // Land
    sheet.setColumnWidth(13, 256*30);  // Telefon
    sheet.setColumnWidth(14, 256*30);  // Fax
    sheet.setColumnWidth(15, 256*30);  // Mobiltelefon
    sheet.setColumnWidth(16, 256*30);  // E-Mail
    sheet.setColumnWidth(17, 256*10);  // Rechnung
    sheet.setColumnWidth(18, 256*10);  // Storno
    columnIndex = 18;
    for (CatalogItemModel cti : children) {
      columnIndex++;
      sheet.setColumnWidth(columnIndex, 256*15);  // children
    }
    
    // Before the loop the bar switches from indeterminate to one step per person, and the monitor
    // is registered as the iterator's listener.
    monitor.setMaxValue(set.size());
    monitor.setStatusIndeterminate(false);
    monitor.setStatus("Laden ...");
    
    PersonIterator iterator = new PersonIterator(set);
    iterator.setListener(monitor);
    // Data starts at index 2, so row index 1 stays empty below the header.
    int rowIndex = 2;
    while (iterator.hasNext()) {
      // Returning null makes run skip the save step.
      if (cancelled) {
        monitor.close();
        return null;
      }
      PersonModel person = iterator.next();
      row = sheet.createRow(rowIndex);
      rowIndex++;
      addCell(row, 0, eventCode); 
      Cell cell = row.createCell(1);
      // The customer ID is stored as a number rather than as text.
      cell.setCellValue((double)(person.getCustomer().getID().longValue()));
      cell.setCellType(Cell.CELL_TYPE_NUMERIC);
      cell.setCellStyle(cellStyle);
      addCell(row, 2, person.getCustomer().getName());
      // Blank person fields leave their cells absent instead of writing empty strings.
      if (StringUtils.isNotBlank(person.getLabelTitle()))
        addCell(row, 3, person.getLabelTitle());  
      if (StringUtils.isNotBlank(person.getTitle()))
        addCell(row, 4, person.getTitle());
      if (StringUtils.isNotBlank(person.getFirstName()))
        addCell(row, 5, person.getFirstName());
      if (StringUtils.isNotBlank(person.getLastName()))
        addCell(row, 6, person.getLastName());  
      if (StringUtils.isNotBlank(person.getPosition()))
        addCell(row, 7, person.getPosition());  
      if (StringUtils.isNotBlank(person.getDivision()))
        addCell(row, 8, person.getDivision());  
      // Columns 9 to 12 are filled only when the customer has a main address.
      AddressModel address = person.getCustomer().getMainAddress();
      if (address != null) {
        if (StringUtils.isNotBlank(address.getStreet()))
          addCell(row, 9, address.getStreet());  
        if (StringUtils.isNotBlank(address.getZip()))
          addCell(row, 10, address.getZip());   
        if (StringUtils.isNotBlank(address.getCity()))
          addCell(row, 11, address.getCity());  
        addCell(row, 12, address.getCountry().getISO());  
      }
      // Each communication column takes the person's own entry first and falls back to the
      // customer's default of that type.
      addCommunicationCell(row, 13, "Telefon", person);
      addCommunicationCell(row, 14, "Fax", person);
      addCommunicationCell(row, 15, "Mobil", person);
      addCommunicationCell(row, 16, "e-mail", person);
      // Umsatz Rechnung und Storno (nur VA-Nr.)
      double invoiced = getSum(person, ProcedureState.INVOICE);
      cell = row.createCell(17);
      cell.setCellValue(invoiced);
      cell.setCellType(Cell.CELL_TYPE_NUMERIC);
      cell.setCellStyle(cellStyle);
      double refunded = getSum(person, ProcedureState.REFUND);
      cell = row.createCell(18);
      cell.setCellValue(refunded);
      cell.setCellType(Cell.CELL_TYPE_NUMERIC);
      cell.setCellStyle(cellStyle);
      columnIndex = 18;
      for (CatalogItemModel cti : children) {
        columnIndex++;
        // A child with no matching attribute gives an empty cell; if several attributes match, the
        // last one wins; a match without a description is written as Ja.
        String value = "";
        for (AttributeModel attribute : person.getAttributes()) {
          if (attribute.getCatalogItem().equals(cti)) {
            if (attribute.getDescription() != null)
              value = attribute.getDescription();
            else
              value = "Ja";
          }
        }
        addCell(row, columnIndex, value);
      }
    }
    return workbook;
  }
  
  /**
   * Goes through the customer's procedures that belong to this person and are in the given state.
   * Adds the ProcedureCalculator total of each one that has a position whose stock number starts
   * with the event code.
   */
  private double getSum(PersonModel person, ProcedureState state) {
    double sum = 0.0d;
    if (person == null)
      return sum;
    for (ProcedureModel procedure : person.getCustomer().getProcedures()) {
      if (procedure.getPerson() != null && procedure.getPerson().equals(person)) {
        if (state.equals(procedure.getState())) { // INVOICE/REFUND
          for (PositionModel position : procedure.getPositionList()) {
            // The prefix must either end the stock number or be followed by a non-digit: with
            // event code 2009-12, 2009-12 and 2009-12/A match but 2009-123 does not.
            if (position.getStockNo() != null && position.getStockNo().startsWith(eventCode)
                && (position.getStockNo().length() == eventCode.length()
                    || !Character.isDigit(position.getStockNo().charAt(eventCode.length())))) { 
              ProcedureCalculator calc = new ProcedureCalculator();
              calc.setModel(procedure);
              sum = sum + calc.getSum();
              // One matching position is enough, so the whole procedure total is added once, not
              // once per position.
              break;
            }
          }
        }
      }
    }
    return sum;
  }
  
  /**
   * Writes nothing when neither the person nor the customer has a communication of this type, or
   * when its content is null.
   */
  private void addCommunicationCell(Row row, int columnIndex, String communicationKey, PersonModel person) {
    CommunicationModel model = person.getCommunicationByType(communicationKey);
    if (model == null)
      model = person.getCustomer().getDefaultCommunicationByType(communicationKey);
    if (model != null) {
      if (model.getContent() != null)
        addCell(row, columnIndex, model.getContent());  
    }
  }
  
  /**
   * Every text cell passes through here with the shared style; numeric cells are built inline with
   * the same style.
   */
  private void addCell(Row row, int index, String value) {
    Cell cell = row.createCell(index);
    cell.setCellValue(value);
    cell.setCellType(Cell.CELL_TYPE_STRING);
    cell.setCellStyle(cellStyle);
  }

}
