/*
 * Builds a spreadsheet of participants for one product on its own thread and saves it to a file
 * the user picks. The product's stock number is split at hyphens into a group and subgroup.
 * Customers with a confirmed procedure holding a position in that group are queried, and each
 * matching position becomes one row. A progress monitor stays open throughout, and its cancel
 * button sets a flag that is checked before the workbook is built and before each customer.
 * createWorkBook sets the shared cell style before it calls addCell for the first time.
 */
package de.garvirel.pleasure.plugin.impl.bsbb;

import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.customer.PositionModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.backend.query.CustomerQueryList;
import de.garvirel.pleasure.backend.query.customer.PositionGroupQuery;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.backend.util.CustomerIterator;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.gui.dialog.FileChooserFactory;
import de.garvirel.ui.swing.WJProgressMonitor;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;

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

public class BSBBExcelThread extends Thread
{
  private Log             log       = LogFactory.getLog(getClass());
  private WJProgressMonitor monitor = new WJProgressMonitor("Excel-Dokument erstellen");
  
  /**
   * Set by the monitor's cancel action and polled by run and createWorkBook; nothing resets it to
   * false.
   */
  private boolean cancelled = false;
  private ProductModel product;
  /**
   * One style shared by every cell; it stays null until createWorkBook creates it, so addCell must
   * not run before that.
   */
  private CellStyle cellStyle;
  
  public BSBBExcelThread(ProductModel product)
  {
    this.product = product;
  }
  
  public void run()
  {
    String group = null;
    String subGroup = null;
    // StringTokenizer skips empty tokens, so "12-34-5" and "12--34" both give group "12" and
    // subgroup "34"; "12" alone leaves subGroup null, and tokens after the second are ignored.
    StringTokenizer tokenizer = new StringTokenizer(product.getStockNo(), "-");
    if(tokenizer.hasMoreTokens())
    {
      group = tokenizer.nextToken();
    }
    if(tokenizer.hasMoreTokens())
    {
      subGroup = tokenizer.nextToken();
    }
    log.info("selected " + group + "/" + subGroup);
    
    // The action disables itself on the first click; the flag takes effect only at the next check
    // in run or createWorkBook.
    monitor.setButtonAction(new AbstractAction("Abbrechen")
    {
      public void actionPerformed(ActionEvent e)
      {
        setEnabled(false);
        cancelled = true;
      }
    });
    // The customer count is unknown until the query returns, so the bar runs indeterminate until
    // createWorkBook sets a maximum.
    monitor.setStatusIndeterminate(true);
    monitor.setStatus("Kunden suchen ...");
    monitor.show();
    
    PositionGroupQuery query = new PositionGroupQuery();
    query.setGroup(group);
    query.setSubGroup(subGroup);
    query.setState(ProcedureState.CONFIRM);      
    
    CustomerQueryList list = new CustomerQueryList();
    list.add(query);
    log.debug(query.toCustomerSQL());
    CustomerSet set = list.perform();
    
    log.info(set.size() + " Kunden gefunden");
    
    // The query itself is not interrupted, so a cancel made while it runs is seen only here.
    if(!cancelled)
    {
      Workbook workbook = createWorkBook(set, group, subGroup);
      
      // A null workbook means the user cancelled while rows were being built.
      if(workbook != null)
      {
        String fname = "Teilnehmerdaten (" + product.getStockNo() + ").xlsx";
        // A null file means the save dialog was dismissed, and nothing is written.
        File file = FileChooserFactory.showSaveDialog(fname);
        if(file != null)
        {
          try
          {
            FileOutputStream out = new FileOutputStream(file);
            workbook.write(out);
            out.close();
          }
          catch (IOException e)
          {
            // On a write error the user sees an error dialog and the workbook is discarded; the
            // monitor is still closed below.
            DialogFactory.showIOFileWriteError();
          }
        }
      }
    }
    
    // This runs on every path, including after createWorkBook has already closed the monitor on
    // cancel.
    monitor.close();
  }
  
  /**
   * Returns the filled workbook, or null if cancelled, in which case it has already closed the
   * monitor.
   */
  private Workbook createWorkBook(CustomerSet set, String group, String subGroup)
  {
    Workbook workbook = new XSSFWorkbook();
    Sheet sheet = workbook.createSheet();
    
    PrintSetup printSetup = sheet.getPrintSetup();
    printSetup.setPaperSize(PrintSetup.A4_PAPERSIZE);
    
    cellStyle = workbook.createCellStyle();
    cellStyle.setWrapText(false);
    cellStyle.setVerticalAlignment(CellStyle.VERTICAL_TOP);
    
    // Row 0 holds the headers, so data rows start at index 1.
    Row row = sheet.createRow(0);

    addCell(row, 0, "Kunden-Nr");
    addCell(row, 1, "Firma");
    addCell(row, 2, "Anrede");
    addCell(row, 3, "Titel");
    addCell(row, 4, "Vorname");
    addCell(row, 5, "Nachname");
    addCell(row, 6, "Position");
    addCell(row, 7, "Extra-Teilnehmer");
    addCell(row, 8, "Reg-Nr");
    addCell(row, 9, "Strasse");
    addCell(row, 10, "PLZ");
    addCell(row, 11, "Ort");
    addCell(row, 12, "Land");
    addCell(row, 13, "E-Mail");
    
    // POI column widths are in 1/256 of a character, so 2560 is about 10 characters, 3840 is 15,
    // 6400 is 25 and 7680 is 30.
    sheet.setColumnWidth(0, 2560);
    sheet.setColumnWidth(1, 7680);
    sheet.setColumnWidth(2, 2560);
    sheet.setColumnWidth(3, 2560);
    sheet.setColumnWidth(4, 3840);
    sheet.setColumnWidth(5, 3840);
    sheet.setColumnWidth(6, 2560);
    sheet.setColumnWidth(7, 6400);
    sheet.setColumnWidth(8, 2560);
    sheet.setColumnWidth(9, 6400);
    sheet.setColumnWidth(10, 2560);
    sheet.setColumnWidth(11, 3840);
    sheet.setColumnWidth(12, 3840);
    sheet.setColumnWidth(13, 7680);
    
    // Progress counts customers, not rows; the iterator advances it because the monitor is set as
    // its listener.
    monitor.setMaxValue(set.size());
    monitor.setStatusIndeterminate(false);
    monitor.setStatus("Laden ...");
    
    int rowIndex = 1;
    
    CustomerIterator iterator = new CustomerIterator(set);
    iterator.setListener(monitor);
    
    while(iterator.hasNext())
    {
      // Cancellation is checked once per customer, so a customer's rows are either all written or
      // the method stops before it.
      if(cancelled)
      {
        monitor.close();
        return null;
      }
      
      CustomerModel customer = iterator.next();
      // The query only selects customers, so procedures and positions are filtered again here; one
      // customer can yield several rows, one per matching position in any confirmed procedure, or
      // none.
      for(ProcedureModel procedure : customer.getProcedures())
      {
        if(procedure.getState().equals(ProcedureState.CONFIRM))
        {
          for(PositionModel position : procedure.getPositions())
          {
            // The null checks come before equals; because of them, a position with no stats group
            // never matches, even when group or subGroup is null.
            if(position.getStatsGroup() != null && position.getStatsSubGroup() != null && position.getStatsGroup().equals(group) && position.getStatsSubGroup().equals(subGroup))
            {
              row = sheet.createRow(rowIndex++);
              
              // The customer ID is written as a numeric cell, unlike the text cells from addCell.
              Cell cell = row.createCell(0);
              cell.setCellValue(customer.getID());
              cell.setCellType(Cell.CELL_TYPE_NUMERIC);
              cell.setCellStyle(cellStyle);
              
              addCell(row, 1, customer.getName());
              
              PersonModel person = procedure.getPerson();
              // Blank person fields leave their cell absent, so the row has gaps rather than empty
              // strings.
              if(person != null)
              {
                if(StringUtils.isNotBlank(person.getLabelTitle()))
                {
                  addCell(row, 2, person.getLabelTitle());
                }
                if(StringUtils.isNotBlank(person.getTitle()))
                {
                  addCell(row, 3, person.getTitle());
                }
                if(StringUtils.isNotBlank(person.getFirstName()))
                {
                  addCell(row, 4, person.getFirstName());
                }
                if(StringUtils.isNotBlank(person.getLastName()))
                {
                  addCell(row, 5, person.getLastName());
                }
                if(StringUtils.isNotBlank(person.getPosition()))
                {
                  addCell(row, 6, person.getPosition());
                }
              }
              
              // Only null is checked here, so an empty reference still produces a cell.
              if(position.getCustomerReference() != null)
              {
                addCell(row, 7, position.getCustomerReference());
              }
              
              if(position.getProjectInfo() != null)
              {
                addCell(row, 8, position.getProjectInfo());
              }
              
              AddressModel address = customer.getMainAddress();
              if(address != null)
              {
                if(StringUtils.isNotBlank(address.getStreet()))
                {
                  addCell(row, 9, address.getStreet());
                }
                if(StringUtils.isNotBlank(address.getZip()))
                {
                  addCell(row, 10, address.getZip());
                }
                if(StringUtils.isNotBlank(address.getCity()))
                {
                  addCell(row, 11, address.getCity());
                }
                // The country is written whenever an address exists, without the blank check the
                // other address fields get.
                addCell(row, 12, address.getCountry().getGermanName());
              }
              
              // The person's own e-mail takes priority, and the customer's default e-mail is used
              // only when the person has none.
              CommunicationModel email = null;
              if(person != null)
              {
                email = person.getCommunicationByType("e-mail");
              }
              if(email == null)
              {
                email = customer.getDefaultCommunicationByType("e-mail");
              }
              if(email != null && email.getContent() != null)
              {
                addCell(row, 13, email.getContent());
              }
            }
          }
        }
      }
    }
    
    return workbook;
  }
  
  /**
   * Writes a text cell at the given column with the shared style, replacing any cell already at
   * that index.
   */
  private void addCell(Row row, int index, String value)
  {
    Cell cell = row.createCell(index);
    cell.setCellValue(value);
    cell.setCellType(Cell.CELL_TYPE_STRING);
    cell.setCellStyle(cellStyle);
  }
  
}
