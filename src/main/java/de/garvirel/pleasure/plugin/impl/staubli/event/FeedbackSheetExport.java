/*
 * Builds an Excel workbook with one sheet per distinct event among the selected registrations and
 * saves it to a file the user chooses. perform resolves each registration's event, calls
 * createSheet for every event, then derives a default file name from the events. Each sheet has a
 * title block, a header row and one row per registration of the event, with an empty remarks
 * column. The cellStyle field is replaced on every createSheet call, and addCell reads it, so
 * addCell relies on createSheet having set it first.
 */
package de.garvirel.pleasure.plugin.impl.staubli.event;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.event.EventModel;
import de.garvirel.pleasure.backend.model.event.EventRegistrationReportModel;
import de.garvirel.pleasure.event.AbstractEventAction;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.gui.dialog.FileChooserFactory;
import de.garvirel.util.DateUtilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;

import org.apache.commons.lang.StringUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.PrintSetup;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class FeedbackSheetExport extends AbstractEventAction {
   
   public FeedbackSheetExport() {
      super("Feedback-Excel erstellen");
   }
   
   /**
    * Plain cell style for header and data cells, rebuilt on every createSheet call and read by
    * addCell.
    */
   private CellStyle cellStyle;
   
   /*
    * @see de.garvirel.pleasure.event.AbstractEventAction#perform(java.util.Collection)
    */
   @Override
   public void perform(Collection<EventRegistrationReportModel> registrations) {
      
      // The set drops repeated events according to EventModel equality, so several registrations
      // of one event lead to a single sheet.
      HashSet<EventModel> events = new HashSet<>();
      for (EventRegistrationReportModel registration : registrations) {
         EventModel event = ModelHelper.getServices().getEventService().getByID(registration.getEventID());
         events.add(event);
      }
      
      Workbook workbook = new XSSFWorkbook();
      for (EventModel event : events) {
         createSheet(event, workbook);
      }
      
      // With one event the name is "Feedback-Liste <year> • <group 1> • <group 2> • <event
      // ID>.xlsx"; with three events it is "Feedback-Liste 3 Veranstaltungen.xlsx", and with none
      // "Feedback-Liste 0 Veranstaltungen.xlsx" over a workbook that has no sheets.
      StringBuilder sb = new StringBuilder();
      sb.append("Feedback-Liste");
      sb.append(" ");
      if (events.size() == 1) {
         EventModel event = events.iterator().next();
         sb.append(event.getYear()).append(" • ");
         sb.append(event.getGroupName1()).append(" • ");
         sb.append(event.getGroupName2()).append(" • ");
         sb.append(event.getID());
         
      }
      else {
         sb.append(events.size());
         sb.append(" Veranstaltungen");
      }
      sb.append(".xlsx");
      File file = FileChooserFactory.showSaveDialog(sb.toString());
      if (file != null) {
         try {
            
            FileOutputStream out = new FileOutputStream(file);
            workbook.write(out);
            out.close();
            
         } catch (IOException e) {
            DialogFactory.showIOFileWriteError();
         }
      }
   }
   
   /**
    * Lays out one sheet: a headline in row 0, the event name in row 2, the tutor in row 4 if one
    * is found, then the header row, one blank row, and the registrations. Each double increment of
    * rowIndex leaves an empty row as a spacer.
    */
   private void createSheet(EventModel event, Workbook workbook) {
      StringBuilder sb = new StringBuilder();
      sb.append(event.getYear()).append(" • ");
      sb.append(event.getGroupName1()).append(" • ");
      sb.append(event.getGroupName2()).append(" • ");
      sb.append(event.getName());
      Sheet sheet = workbook.createSheet();
      
      PrintSetup ps = sheet.getPrintSetup();
      ps.setPaperSize(PrintSetup.A4_PAPERSIZE);
      
      cellStyle = workbook.createCellStyle();
      cellStyle.setWrapText(false);
      cellStyle.setVerticalAlignment(CellStyle.VERTICAL_TOP);
      
      
      Font headlineFont = workbook.createFont();
      // POI font heights are in twentieths of a point, so 10 * 0x24 = 360 gives an 18 pt headline
      // and 10 * 0x18 = 240 gives 12 pt subheadlines.
      headlineFont.setFontHeight((short)(10 * 0x24));
      CellStyle headlineStyle = workbook.createCellStyle();
      headlineStyle.setWrapText(false);
      headlineStyle.setVerticalAlignment(CellStyle.VERTICAL_TOP);
      headlineStyle.setFont(headlineFont);
      
      Font subheadlineFont = workbook.createFont();
      subheadlineFont.setFontHeight((short)(10 * 0x18));
      CellStyle subheadlineStyle = workbook.createCellStyle();
      subheadlineStyle.setWrapText(false);
      subheadlineStyle.setVerticalAlignment(CellStyle.VERTICAL_TOP);
      subheadlineStyle.setFont(subheadlineFont);
      
      int rowIndex = 0;
      Row row = sheet.createRow(rowIndex);

      sheet.addMergedRegion(new CellRangeAddress(0, 0, 0, 19));
      Cell headlineCell = row.createCell(0);
      headlineCell.setCellValue(sb.toString());
      headlineCell.setCellType(Cell.CELL_TYPE_STRING);
      headlineCell.setCellStyle(headlineStyle);
      
      rowIndex++;
      rowIndex++;
      
      sheet.addMergedRegion(new CellRangeAddress(1, 1, 0, 19));
      row = sheet.createRow(rowIndex);
      Cell descriptionCell = row.createCell(0);
      descriptionCell.setCellValue(event.getName());
      descriptionCell.setCellType(Cell.CELL_TYPE_STRING);
      descriptionCell.setCellStyle(subheadlineStyle);
      
      rowIndex++;
      rowIndex++;
      
      // The tutor line and its spacer row are only added when the ID resolves to a customer.
      if (event.getTutorCustomerID() != null) {
         CustomerModel tutor = ModelHelper.getCustomer(event.getTutorCustomerID());
         if (tutor != null) {
            
            sheet.addMergedRegion(new CellRangeAddress(3, 3, 0, 19));
            row = sheet.createRow(rowIndex);
            Cell tutorCell = row.createCell(0);
            tutorCell.setCellValue("Kursleiter: " + tutor.getName());
            tutorCell.setCellType(Cell.CELL_TYPE_STRING);
            tutorCell.setCellStyle(subheadlineStyle);
            
            rowIndex++;
            rowIndex++;
         }
      }
      
      // The header row follows directly after the last title line, so its position depends on
      // whether a tutor row was written.
      row = sheet.createRow(rowIndex);
      
      addCell(row, 0, "Kunden-Nr.");
      addCell(row, 1, "Nachname");
      addCell(row, 2, "Vorname");
      addCell(row, 3, "Geburtstag");
      addCell(row, 4, "Bemerkung");
      
      rowIndex++;
      rowIndex++;
      
      // Widths are in 1/256 of a character: 3072 is 12 characters, 5120 is 20, 4608 is 18 and 8960
      // is 35 for the remarks column.
      sheet.setColumnWidth(0, 3072);
      sheet.setColumnWidth(1, 5120);
      sheet.setColumnWidth(2, 5120);
      sheet.setColumnWidth(3, 4608);
      sheet.setColumnWidth(4, 8960);
      
      // Registrations are loaded again from the service for each event, so a sheet lists all of
      // that event's registrations, not just the selected ones.
      Collection<EventRegistrationReportModel> registrations = 
            ModelHelper.getServices().getEventService().getRegistrations(event);
      
      for (EventRegistrationReportModel registration : registrations) {
         
         row = sheet.createRow(rowIndex);
         rowIndex++;
         
         // Blank names and a missing birthday leave those cells uncreated instead of writing empty
         // text.
         addCell(row, 0, String.valueOf(registration.getCustomerID()));
         if (StringUtils.isNotBlank(registration.getLastname())) {
            addCell(row, 1, registration.getLastname());
         }
         if (StringUtils.isNotBlank(registration.getFirstname())) {
            addCell(row, 2, registration.getFirstname());
         }
         if (registration.getBirthday() != null) {
            addCell(row, 3, DateUtilities.format(registration.getBirthday()));
         }
         
         // The remarks column is created empty but styled, ready for feedback to be filled in.
         Cell gnCell = row.createCell(4);
         gnCell.setCellType(Cell.CELL_TYPE_STRING);
         gnCell.setCellStyle(cellStyle);
      }
      
      // Requests that the printout fit onto one page in height.
      PrintSetup printSetup = sheet.getPrintSetup();
      printSetup.setFitHeight((short)1);
   }
   
   /**
    * Uses the shared cellStyle, so it must only be called after createSheet has assigned the style
    * for the current workbook.
    */
   private void addCell(Row row, int index, String value) {
      Cell cell = row.createCell(index);
      cell.setCellValue(value);
      cell.setCellType(Cell.CELL_TYPE_STRING);
      cell.setCellStyle(cellStyle);
   }
}
