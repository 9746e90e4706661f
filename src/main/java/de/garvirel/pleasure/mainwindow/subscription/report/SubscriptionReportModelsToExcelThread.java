/*
 * Exports subscription report rows to an Excel workbook on a background thread, with a progress
 * monitor whose button can cancel the export. run shows the monitor and calls createWorkBook to
 * build one sheet with a header row, a blank row and one row per report entry. It then asks for a
 * file and writes the workbook there. createWorkBook looks up each entry's customer and contact
 * person and fills cells through the addCell overloads, which share the cell style and date
 * formatter held in fields. Cancelling sets a flag checked before each entry, and the null
 * workbook that results tells run to skip saving.
 */
package de.garvirel.pleasure.mainwindow.subscription.report;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.logic.AddressLookup;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.AttributeModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.misc.SubscriptionReportModel;
import de.garvirel.pleasure.catalog.CatalogTreePath;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.gui.dialog.FileChooserFactory;
import de.garvirel.ui.swing.WJProgressMonitor;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.text.DateFormatter;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFPrintSetup;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class SubscriptionReportModelsToExcelThread extends Thread
{
    private Log log = LogFactory.getLog(getClass());    
    /**
     * Private copy of the entries to export, filled in the constructor, so later changes to the
     * caller's collection do not alter the export.
     */
    private Collection<SubscriptionReportModel> reportModels;
    /**
     * Created by createWorkBook before any cell is written and applied to every cell; every
     * addCell call depends on it already being set.
     */
    private HSSFCellStyle cellStyle;
    private WJProgressMonitor monitor;
    private DateFormatter dateFormatter;
    /**
     * Set by the monitor's cancel button and read by createWorkBook before each entry.
     */
    private boolean cancelled;
        
    public SubscriptionReportModelsToExcelThread(Collection<SubscriptionReportModel> data)        
    {
        reportModels = new LinkedList<SubscriptionReportModel>();
        monitor = new WJProgressMonitor("Abonnemente exportieren");
        dateFormatter = new DateFormatter(new SimpleDateFormat("dd.MM.yyyy"));
        cancelled = false;
        reportModels.addAll(data);
    }
    
    public void run()
    {
        log.info(reportModels.size() + " Abonnemente gefunden");

        // With nothing to export the thread only beeps; no monitor or file dialog is shown and no
        // file is written.
        if(reportModels.size()==0)
        {
            Toolkit.getDefaultToolkit().beep();
            return;
        }
        
        monitor.setButtonAction(new AbstractAction("Abbrechen")
        {
            public void actionPerformed(ActionEvent e)
            {
                cancelled = true;
            }
        });
        // The maximum is the entry count, while the progress value later set is the sheet row
        // index, which for N entries runs from 2 to N+1.
        monitor.setMaxValue(reportModels.size());
        monitor.show();

        HSSFWorkbook workbook = createWorkBook();
        // A null workbook means the user cancelled, so no save dialog appears and the monitor is
        // just closed.
        if(workbook!=null)
        {
            File file = FileChooserFactory.showSaveDialog("Abonnemente.xls");        
            // A null file means the save dialog was dismissed and nothing is written; a write
            // failure shows the file write error dialog instead.
            if(file!=null)
            {
                try
                {                    
                    FileOutputStream out = new FileOutputStream(file);                
                    workbook.write(out);
                    out.close();                    
                }            
                catch(IOException e)
                {
                    DialogFactory.showIOFileWriteError();
                }
            }                                  
        }
        monitor.close();
    }
    
    private HSSFWorkbook createWorkBook()
    {
        HSSFWorkbook workbook = new HSSFWorkbook();
        HSSFSheet sheet = workbook.createSheet();        
        
        HSSFPrintSetup ps = sheet.getPrintSetup();
        ps.setPaperSize((short)9);
        
        // Standard-Style
        cellStyle = workbook.createCellStyle();
        // One shared style with no wrapping and top alignment is used for every cell, header and
        // data alike.
        cellStyle.setWrapText(false);
        cellStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_TOP);        
        
        // Titelzeile
        int rowIndex = 0;
        // Row 0 holds the column titles; the column indexes used here are the same ones the data
        // rows below write to.
        HSSFRow row = sheet.createRow(rowIndex);
        addCell(row, 0, "Anzahl");
        addCell(row, 1, "Bestell-Nr.");
        addCell(row, 2, "Code");
        addCell(row, 3, "Start-Datum");
        addCell(row, 4, "Qualif.-Datum");
        addCell(row, 5, "Quelle");
        addCell(row, 6, "kostenlos");
        addCell(row, 7, "gekündigt");
        addCell(row, 8, "abgelaufen");
        addCell(row, 9, "Kunden-Nr");
        addCell(row, 10, "Kunde");
        addCell(row, 11, "Ansprechpartner");
        addCell(row, 12, "Position");
        addCell(row, 13, "Abteilung");
        addCell(row, 14, "ISO");
        addCell(row, 15, "Land");
        addCell(row, 16, "PLZ");
        addCell(row, 17, "Ort");
        addCell(row, 18, "Strasse");            
        addCell(row, 19, "Klassifizierungen Kunde");
        addCell(row, 20, "Klassifizierungen Ansprechpartner");                            

        // Spaltenbreiten
        sheet.setColumnWidth(0, 1280);
        // Widths in this block are in units of 1/256 of a character, so 1280 is about 5
        // characters, 2560 about 10 and 10240 about 40.
        sheet.setColumnWidth(1, 3840);
        sheet.setColumnWidth(2, 2560);
        sheet.setColumnWidth(3, 3072);
        sheet.setColumnWidth(4, 3072);
        sheet.setColumnWidth(5, 5120);
        sheet.setColumnWidth(6, 2560);
        sheet.setColumnWidth(7, 2560);
        sheet.setColumnWidth(8, 2560);
        sheet.setColumnWidth(9, 2560);
        sheet.setColumnWidth(10, 10240);
        sheet.setColumnWidth(11, 7680);
        sheet.setColumnWidth(12, 7680);
        sheet.setColumnWidth(13, 7680);
        sheet.setColumnWidth(14, 2560);
        sheet.setColumnWidth(15, 3840);
        sheet.setColumnWidth(16, 2560);
        sheet.setColumnWidth(17, 5120);
        sheet.setColumnWidth(18, 7680);
        sheet.setColumnWidth(19, 7680);
        sheet.setColumnWidth(20, 7680);
                       
        // Leerzeile nach der Titelzeile
        rowIndex += 2;
        
        // Data starts at row 2 because rowIndex was advanced past the blank row; each entry then
        // takes the next row.
        for(SubscriptionReportModel subscriptionReportModel:reportModels)
        {
            if(cancelled) return null; // Unbedingt direkt return null!
            monitor.setStatus(rowIndex);
            monitor.setStatus("Kunde " + rowIndex + " von " + reportModels.size());
            // The customer is loaded by ID. If the entry names a contact person, that person is
            // taken from the customer's own persons by the person's ID.
            CustomerModel customer = ModelHelper.getCustomer(subscriptionReportModel.getCustomerID());
            PersonModel person = null;

            if(subscriptionReportModel.getPerson()!=null)
            {
                person = customer.getPerson(subscriptionReportModel.getPerson().getID());
            }

            row = sheet.createRow(rowIndex);
            rowIndex++;

            // Anzahl
            HSSFCell cell = row.createCell(0);
            // The quantity is the only value written straight to a cell rather than through
            // addCell, so it is written as a number on every row.
            cell.setCellValue(subscriptionReportModel.getQuantity());
            cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
            cell.setCellStyle(cellStyle);

            addCell(row, 1, subscriptionReportModel.getStockNo());
            addCell(row, 2, subscriptionReportModel.getSpecialCode());
            addCell(row, 3, subscriptionReportModel.getStartDate());
            addCell(row, 4, subscriptionReportModel.getQualifiedDate());
            addCell(row, 5, subscriptionReportModel.getSource());

            // Each flag fills its column with a fixed word only when true; false leaves the cell
            // absent.
            if(subscriptionReportModel.isFree()) addCell(row, 6, "kostenlos");
            if(subscriptionReportModel.isCancelled()) addCell(row, 7, "gekündigt");
            if(subscriptionReportModel.isFinished()) addCell(row, 8, "abgelaufen");

            addCell(row, 9, subscriptionReportModel.getCustomerID());
            addCell(row, 10, customer.getName());

            // Without a contact person, the name, position and department columns stay empty.
            if(person!=null)
            {
                addCell(row, 11, person.getDisplayName());
                addCell(row, 12, person.getPosition());
                addCell(row, 13, person.getDivision());
            }

            // The delivery address is resolved from the customer and person. With no address, the
            // ISO, country, ZIP, city and street columns stay empty; with no country, only ISO and
            // country stay empty.
            AddressLookup lookup = new AddressLookup(customer, person, true);
            AddressModel address = lookup.getDeliveryAddress();

            if(address!=null)
            {
                if(address.getCountry()!=null)
                {
                    addCell(row, 14, address.getCountry().getISO());
                    addCell(row, 15, address.getCountry().getGermanName());
                }    
                addCell(row, 16, address.getZip());
                addCell(row, 17, address.getCity());
                addCell(row, 18, address.getStreet());
            }

            // Customer classifications are joined as catalog tree paths with ", ", and the divider
            // is empty before the first one, so attributes A and B give "A, B". Column 19 stays
            // empty when there are none.
            if(customer.getAttributes().size()>0)
            {
                StringBuffer sb = new StringBuffer();
                String divider = "";
                // Alle Attribute des Kunden

                for(AttributeModel attribute:customer.getAttributes())
                {
                    CatalogTreePath path = CatalogTreePath.createPathFor(attribute.getCatalogItem());
                    sb.append(divider);
                    sb.append(path.toString());
                    divider = ", ";
                }

                addCell(row, 19, sb.toString());
            }            

            // The person's classifications are joined the same way into column 20, only when a
            // person exists and has attributes.
            if(person!=null && person.getAttributes().size()>0)
            {
                // Alle Attribute der Person
                StringBuffer sb = new StringBuffer();
                String divider = "";   

                for(AttributeModel attribute:person.getAttributes())
                {
                    CatalogTreePath path = CatalogTreePath.createPathFor(attribute.getCatalogItem());
                    sb.append(divider);
                    sb.append(path.toString());
                    divider = ", ";
                }
                addCell(row, 20, sb.toString());            
            }
                        
        }                        
        
        return workbook;
    }
    
    /**
     * Writes string cells; a null value creates no cell, so that column stays blank for the row.
     */
    private void addCell(HSSFRow row, int index, String value)
    {
        if(value==null) return;
        HSSFCell cell = row.createCell(index);
        cell.setCellValue(value);
        cell.setCellType(HSSFCell.CELL_TYPE_STRING);        
        cell.setCellStyle(cellStyle);        
    }
    
    /**
     * Writes numeric cells from a Long and, like the String variant, creates no cell when the
     * value is null.
     */
    private void addCell(HSSFRow row, int index, Long value)
    {
        if(value==null) return;
        HSSFCell cell = row.createCell(index);
        cell.setCellValue(value.longValue());
        cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);        
        cell.setCellStyle(cellStyle);        
    }
    
    /**
     * Dates become text cells formatted as two-digit day, two-digit month and four-digit year
     * separated by dots, not date-typed cells. If formatting throws, the trace is printed and no
     * cell is created.
     */
    private void addCell(HSSFRow row, int index, Date value)
    {
        if(value==null) return;
        try
        {
            addCell(row, index, dateFormatter.valueToString(value));
        }
        catch(ParseException e)
        {
            e.printStackTrace();
        }
    }
    
    
    
}
