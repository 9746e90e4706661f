/*
 * Builds an Excel attendance list for one event catalog item and lets the user save it as an .xls
 * file. run looks up two health-state catalog items and queries every person with an attribute of
 * the event item. It sorts those persons and passes them to createWorkBook. That method lays out a
 * title, an optional description, a two-row table header with columns L1 to L15, and one numbered
 * row per person with name, age and health-certificate state. The cellStyle field is shared state:
 * createWorkBook must set it before any addCell call, because addCell applies it to each cell it
 * makes.
 */
package de.garvirel.pleasure.plugin.impl.staubli;

import de.garvirel.pleasure.backend.model.customer.AttributeModel;
import de.garvirel.pleasure.backend.model.customer.NoteModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.global.CatalogItemModel;
import de.garvirel.pleasure.backend.query.PersonQueryList;
import de.garvirel.pleasure.backend.query.customer.AttributeQuery;
import de.garvirel.pleasure.backend.set.PersonSet;
import de.garvirel.pleasure.backend.util.PersonIterator;
import de.garvirel.pleasure.catalog.CatalogTreeModel;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.gui.dialog.FileChooserFactory;
import de.garvirel.ui.swing.WJProgressMonitor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedList;

import org.apache.commons.lang.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFPrintSetup;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.util.CellRangeAddress;

public class AttendenceSheetExport implements Runnable {

  /**
   * Shown in run, given its maximum and status in createWorkBook, fed by the person iterator as
   * its listener, and closed at the end of run.
   */
  private WJProgressMonitor monitor = new WJProgressMonitor(
          "Anwesenheitsliste erstellen");
  
  /**
   * Default cell style, created for each export.
   */  
  private HSSFCellStyle cellStyle;
  
  /**
   * Looked up again at the start of each run; createWorkBook compares each attribute's catalog
   * item with it to fill the GN column.
   */
  private CatalogItemModel ctiHealthStateOK;
  private CatalogItemModel ctiHealthStateLimited;
  /**
   * Selects the persons through its ID, and supplies the sheet title, the optional subtitle and
   * the suggested file name.
   */
  private CatalogItemModel eventCatalogItemModel;
  
  /**
   * Constructor.
   */
  public AttendenceSheetExport(CatalogItemModel item) {
    eventCatalogItemModel = item;
  }
  
  /**
   * Runnable.<br/>
   */
  @Override
  public void run() {
    
    // get cti's for health status
    ctiHealthStateOK = CatalogTreeModel.sharedInstance().getItemByID(501L);
    ctiHealthStateLimited = CatalogTreeModel.sharedInstance().getItemByID(502L);
    // If either item is missing, only an error dialog appears and the monitor is never shown, so
    // no close is needed on this path.
    if ((ctiHealthStateOK != null) && (ctiHealthStateLimited != null)) {
      // show progress monitor
      monitor.show();
      // build queries
      AttributeQuery query = new AttributeQuery(
              eventCatalogItemModel.getName());
      // Restricts the person query to persons that carry an attribute of this event item.
      query.setCatalogItemID(eventCatalogItemModel.getID());
      PersonQueryList ql = new PersonQueryList();
      ql.add(query);
      // execute query
      PersonSet set = ql.perform();
      // An empty result skips the workbook and the file chooser, and closes the monitor right
      // away.
      if (set.size() == 0) {
        // show message dialog
        DialogFactory
                .showInfoDialog("Keine Personen gefunden",
                "Es konnten keine Personen zum Export gefunden"
                + " werden.");
        monitor.close();
      }
      else {
        // sort and create workbook
        set.sort();
        // Sorting happens before the workbook is built, so the running numbers in column 0 follow
        // the sorted order.
        HSSFWorkbook workbook = createWorkBook(set, eventCatalogItemModel);
        if (workbook != null) {
          // save file, ask user first.
          String fname = "Anwesenheitsliste (" + eventCatalogItemModel.getName()
                  + ").xls";
          // A null file means the user cancelled, so nothing is written, but the monitor is still
          // closed below.
          File file = FileChooserFactory.showSaveDialog(fname);
          if (file != null) {
            try {
              // Opening the stream overwrites an existing file of the same name.
              FileOutputStream out = new FileOutputStream(file);
              workbook.write(out);
              out.close();
            }
            catch (IOException e) {
              // A write error only shows a dialog; there is no retry, and the monitor still closes
              // afterwards.
              DialogFactory.showIOFileWriteError();
            }
          }
        }
        // Reached after both saving and cancelling, so the monitor never stays open on the
        // non-empty path.
        monitor.close();
      }
    }
    else {
      // show error message
      DialogFactory.showInfoDialog("Fehlende Klassifizierungen",
              "Die nötigen Klassifizierungen für den Gesundheitsnachweis" +
              " konnten nicht gefunden werden.");
    }
  }
  
  /**
   * Creates and returns the workbook for export with all recipients.<br/>
   * 
   * @param set the persons to export
   * @param cti the event catalog item
   * @return the workbook
   */
  private HSSFWorkbook createWorkBook(PersonSet set, CatalogItemModel cti) {
    HSSFWorkbook workbook = new HSSFWorkbook();
    HSSFSheet sheet = workbook.createSheet();
    // set paper size to A4
    HSSFPrintSetup ps = sheet.getPrintSetup();
    // A new sheet and three styles are created for every export, because POI styles belong to the
    // workbook that created them.
    ps.setPaperSize(HSSFPrintSetup.A4_PAPERSIZE);
    // create cell styles
    cellStyle = workbook.createCellStyle();
    // The default style is kept in the field so that addCell, the number cell and the age and GN
    // cells all share it.
    cellStyle.setWrapText(false);
    cellStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_TOP);
    // Headline
    HSSFFont headlineFont = workbook.createFont();
    // POI font heights are given in twentieths of a point, so 18 * 20 gives an 18 pt headline.
    headlineFont.setFontHeight((short) (18 * 20));
    HSSFCellStyle headlineStyle = workbook.createCellStyle();
    headlineStyle.setWrapText(false);
    headlineStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_TOP);
    headlineStyle.setFont(headlineFont);
    // SubHeadline
    HSSFFont subheadlineFont = workbook.createFont();
    // 12 * 20 twentieths gives a 12 pt subheadline.
    subheadlineFont.setFontHeight((short) (12 * 20));
    HSSFCellStyle subheadlineStyle = workbook.createCellStyle();
    subheadlineStyle.setWrapText(false);
    subheadlineStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_TOP);
    subheadlineStyle.setFont(subheadlineFont);
    int rowIndex = 0;
    // headline
    HSSFRow row = sheet.createRow(rowIndex);
    // The title spans columns 0 to 19, the full width of the table, so the narrow L columns do not
    // cut it off.
    sheet.addMergedRegion(new CellRangeAddress(0, 0, 0, 19));
    HSSFCell headlineCell = row.createCell(0);
    headlineCell.setCellValue(cti.getName());
    headlineCell.setCellType(HSSFCell.CELL_TYPE_STRING);
    headlineCell.setCellStyle(headlineStyle);
    rowIndex++;
    // The second increment leaves row 1 empty as a spacer.
    rowIndex++;
    // subheadline
    if (cti.getDescription() != null) {
      // With no description the table header starts in row 2 instead of row 4.
      sheet.addMergedRegion(new CellRangeAddress(rowIndex, rowIndex, 0, 19));
      row = sheet.createRow(rowIndex);
      HSSFCell subheadlineCell = row.createCell(0);
      subheadlineCell.setCellValue(cti.getDescription());
      subheadlineCell.setCellType(HSSFCell.CELL_TYPE_STRING);
      subheadlineCell.setCellStyle(subheadlineStyle);
      rowIndex++;
      rowIndex++;
    }
    // table headline
    row = sheet.createRow(rowIndex);
    // The first header row leaves the five data columns blank and labels columns 5 to 19 as L1 to
    // L15.
    addCell(row, 0, "");
    addCell(row, 1, "");
    addCell(row, 2, "");
    addCell(row, 3, "");
    addCell(row, 4, "");
    addCell(row, 5, "L1");
    addCell(row, 6, "L2");
    addCell(row, 7, "L3");
    addCell(row, 8, "L4");
    addCell(row, 9, "L5");
    addCell(row, 10, "L6");
    addCell(row, 11, "L7");
    addCell(row, 12, "L8");
    addCell(row, 13, "L9");
    addCell(row, 14, "L10");
    addCell(row, 15, "L11");
    addCell(row, 16, "L12");
    addCell(row, 17, "L13");
    addCell(row, 18, "L14");
    addCell(row, 19, "L15");
    rowIndex++;
    row = sheet.createRow(rowIndex);
    // The second header row names the data columns under the blank cells of the row above.
    addCell(row, 0, "Nr.");
    addCell(row, 1, "Name");
    addCell(row, 2, "Vorname");
    addCell(row, 3, "Alter");
    addCell(row, 4, "GN");
    addCell(row, 5, "");
    addCell(row, 6, "");
    addCell(row, 7, "");
    addCell(row, 8, "");
    addCell(row, 9, "");
    addCell(row, 11, "");
    addCell(row, 12, "");
    addCell(row, 13, "");
    addCell(row, 14, "");
    addCell(row, 15, "");
    addCell(row, 16, "");
    addCell(row, 17, "");
    addCell(row, 18, "");
    addCell(row, 19, "");
    rowIndex++;
    // The extra increment leaves one blank row between the header and the first person.
    rowIndex++;
    // default column sizes
    sheet.setColumnWidth(0, 1280);
    sheet.setColumnWidth(1, 5120);
    sheet.setColumnWidth(2, 5120);
    sheet.setColumnWidth(3, 4608);
    sheet.setColumnWidth(4, 2048);
    sheet.setColumnWidth(5, 1024);
    sheet.setColumnWidth(6, 1024);
    sheet.setColumnWidth(7, 1024);
    sheet.setColumnWidth(8, 1024);
    sheet.setColumnWidth(9, 1024);
    sheet.setColumnWidth(10, 1024);
    sheet.setColumnWidth(11, 1024);
    sheet.setColumnWidth(12, 1024);
    sheet.setColumnWidth(13, 1024);
    sheet.setColumnWidth(14, 1024);
    sheet.setColumnWidth(15, 1024);
    sheet.setColumnWidth(16, 1024);
    sheet.setColumnWidth(17, 1024);
    sheet.setColumnWidth(18, 1024);
    sheet.setColumnWidth(19, 1024);
    // iterate persons
    monitor.setMaxValue(set.size());
    monitor.setStatusIndeterminate(false);
    monitor.setStatus("Laden ...");
    PersonIterator iterator = new PersonIterator(set);
    iterator.setListener(monitor);
    // A 1-based running number, kept apart from rowIndex, which is offset by the header rows.
    int counter = 0;
    while (iterator.hasNext()) {
      PersonModel person = iterator.next();
      // add row
      row = sheet.createRow(rowIndex);
      rowIndex++;
      // create first cell
      counter++;
      HSSFCell cell = row.createCell(0);
      cell.setCellValue(counter);
      cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
      cell.setCellStyle(cellStyle);
      // last name
      if (StringUtils.isNotBlank(person.getLastName())) {
        addCell(row, 1, person.getLastName());
      }
      // first name
      if (StringUtils.isNotBlank(person.getFirstName())) {
        addCell(row, 2, person.getFirstName());
      }
      // age
      HSSFCell ageCell = row.createCell(3);
      ageCell.setCellType(HSSFCell.CELL_TYPE_STRING);
      ageCell.setCellStyle(cellStyle);
      if (person.getBirthday() != null) {
        Calendar dateOfBirth = new GregorianCalendar();
        dateOfBirth.setTime(person.getBirthday());
        // Create a calendar object with today's date
        Calendar today = Calendar.getInstance();
        // Get age based on year
        int age = today.get(Calendar.YEAR) - dateOfBirth.get(Calendar.YEAR);
        // Add the tentative age to the date of birth to get this year's
        // birthday
        Calendar lastBirthday = new GregorianCalendar();
        lastBirthday.setTime(person.getBirthday());
        // Moving the birthday forward by the year difference gives this year's birthday.
        lastBirthday.add(Calendar.YEAR, age);
        // If this year's birthday has not happened yet, subtract one from age
        if (today.before(lastBirthday)) {
          age--;
          // Moved back one year, it becomes the most recent birthday that has already passed.
          lastBirthday.add(Calendar.YEAR, -1);
        }
        // count the months since the last birthday
        int months = 0;
        // The loop counts one month past today, so the decrement below corrects it. Example: 14
        // years, 3 months and 5 days after birth, age is 14 and the loop adds 4 months before
        // passing today, leaving 3 and giving "14 Jahre  3 Monate".
        while (lastBirthday.before(today)) {
          lastBirthday.add(Calendar.MONTH, 1);
          months++;
        }
        months--;
        ageCell.setCellValue(age + " Jahre  " + months + " Monate");
      }
      // health certificate
      HSSFCell gnCell = row.createCell(4);
      gnCell.setCellType(HSSFCell.CELL_TYPE_STRING);
      gnCell.setCellStyle(cellStyle);
      for (Iterator iterator2 = person.getCustomer().getAttributes().iterator(); iterator2
              .hasNext();) {
        AttributeModel attribute = (AttributeModel) iterator2.next();
        // Attributes belong to the customer, which can hold several persons, so only those tied to
        // this person count.
        if ((attribute.getPerson() != null)
                && attribute.getPerson().equals(person)) {
          // Both checks run for each attribute, so the last matching attribute in iteration order
          // decides the value.
          if (this.ctiHealthStateOK.equals(attribute.getCatalogItem())) {
            gnCell.setCellValue("ok");
          }
          if (this.ctiHealthStateLimited.equals(attribute.getCatalogItem())) {
            gnCell.setCellValue("beeinträchtigt");
            // add notes:
            // Notizen des Kunden nach Datum sortieren
            LinkedList<NoteModel> notes = new LinkedList<NoteModel>(person.getCustomer().getNotes());
            Collections.sort(notes,new Comparator<NoteModel>() {
                @Override
                public int     compare(NoteModel o1, NoteModel o2){
                   Long  t1 = o1.getDate().getTime();
                   Long  t2 = o2.getDate().getTime();
                   return t1.compareTo(t2);
                }
             });

            // Iteriere durch alle Notizen des Kunden
            for (Iterator iterator3 = notes.iterator(); iterator3.hasNext();) {
              NoteModel note = (NoteModel) iterator3.next();
              if ((note.getPerson() != null) && note.getPerson().equals(person)) {
                // Prüfe, ob dies die Notiz zum Gesundheitsnachweis ist
                if ("Gesundheitsnachweis".equals(note.getSubject())) {
                  gnCell.setCellValue(note.getBody());
                }
              }
            }
          }
        }
      }
    }
    // fit page height
    HSSFPrintSetup printSetup = sheet.getPrintSetup();
    // Sets the print fit height to one page.
    printSetup.setFitHeight((short) 1);
    // fertig
    return workbook;
  }
  
  /**
   * Adds a cell with passed string value.<br/>
   * 
   * @param row the row that cell belongs to
   * @param index the index of the cell
   * @param value the value as string
   */
  private void addCell(HSSFRow row, int index, String value) {
    // Relies on the cellStyle field, so it may only be called after createWorkBook has created
    // that style.
    HSSFCell cell = row.createCell(index);
    cell.setCellValue(value);
    cell.setCellType(HSSFCell.CELL_TYPE_STRING);
    cell.setCellStyle(cellStyle);
  }
}
