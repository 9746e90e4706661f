/*
 * Converts a user-chosen XML file of customer records into an Excel workbook saved next to it,
 * with the same base name and an "xls" ending. run drives the flow: it picks the file, shows a
 * progress monitor, parses the file with dom4j, passes the document to process, and passes the
 * collected records to createFile. process turns each customer element into a LineModel and flags
 * it when a field is too long or there are too many name lines. createFile writes unflagged
 * records to a "Versand" sheet and flagged ones to a "Probleme" sheet. The shared lines,
 * processLog and progressMonitor are filled during run and reset when it ends.
 */
package de.garvirel.pleasure.plugin.impl.beta;

import de.garvirel.pleasure.application.PleasureEntityResolver;
import de.garvirel.pleasure.application.error.ProcessLog;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.gui.dialog.FileChooserFactory;
import de.garvirel.ui.swing.WJProgressMonitor;
import de.garvirel.util.WJResources;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.LinkedList;
import java.util.StringTokenizer;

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
 * Runs as its own thread, so the file dialog, parsing and writing all happen off the thread that
 * calls start().
 */
public class VVAAboXMLConverter extends Thread { 
    /**
     * Filled by process in document order, including flagged records, then read by createFile and
     * cleared at the end of run.
     */
    private Collection<LineModel> lines = new LinkedList<LineModel>();
    /**
     * Collects one message per failed check, keyed by the numeric customer id; run replaces it
     * with an empty log when it finishes.
     */
    private ProcessLog processLog = new ProcessLog();
    private Log log = LogFactory.getLog(getClass());
    /**
     * Created in run only after a file was chosen; process and createFile both set its status, so
     * they depend on run having created it first.
     */
    private WJProgressMonitor progressMonitor;
    	 
    // styles
    private HSSFCellStyle defaultStyle;
    /**
     * These styles are created in createFile from the workbook being written, because a POI cell
     * style belongs to the workbook that created it.
     */
    private HSSFCellStyle labelStyle;
    private HSSFCellStyle headerStyle;
    
    @Override
    public void run() {
        // A null result from the dialog skips the whole run: no monitor, no parsing, no output.
        File file = FileChooserFactory.showXMLFileOpenDialog();

        if (file != null) {	                            
	       progressMonitor = new WJProgressMonitor("Abodatei für VVA konvertieren", 
	                       				WJResources.getLoader().getIcon("images/AppIcon-small.png"));                                    
           progressMonitor.show();
	         
           // file wird gelesen
           progressMonitor.setStatus("Datei lesen ...");
           progressMonitor.setStatusIndeterminate(true);
	        	    	
           try {	
               SAXReader reader = new SAXReader();
               // External entities the XML refers to, such as a DTD, are resolved through the
               // application's resolver during read.
               reader.setEntityResolver(PleasureEntityResolver.getInstance());
               Document document = reader.read(file);

               process(document);	            
           } catch (DocumentException exc) {
               // A parse failure is logged and leaves lines empty, so the size check below writes
               // no workbook, but the monitor is still closed.
               log.warn("Fehler beim Lesen von XML-Datei", exc);
               exc.printStackTrace();
           }				
	         
           // Nothing is written when no customer element was found, which includes a root without
           // a data element.
           if (lines.size() > 0) {
               // daten speichern
               String fileName = file.getAbsolutePath();	
               // Drops the last three characters and appends "xls": "abo.xml" becomes "abo.xls",
               // while a longer extension keeps part of it, for example "a.html" gives "a.hxls".
               fileName = fileName.substring(0, fileName.length() - 3); // remove file extension
               fileName = fileName + "xls";            	
               createFile(fileName);
           } 
           progressMonitor.close();
           
           // Resetting the records and the log leaves this object empty once the run ends.
           lines.clear();
           processLog = new ProcessLog();
        }	        	    	
    }
    
	/**
	 * Builds one LineModel per customer element under the root's data element, copying its fields
	 * as strings. Whenever a check fails it sets the record's error flag and adds a log entry;
	 * flagged records stay in lines and are only routed to another sheet by createFile.
	 */
	private void process(Document document) {
		Element root = document.getRootElement();	
		Element dataElement = root.element("data");	
		
		// With no data element there is nothing to convert and lines stays empty.
		if(dataElement == null) {
			return;
		}
		
		Collection<Element> customers = dataElement.elements("customer");	
		progressMonitor.setStatus("Daten konvertieren (" + customers.size() + " Kunden)");
		
		for (Element customer : customers) {
			LineModel line = new LineModel();
			// The record is added before it is filled, so every customer element produces a row,
			// flagged or not.
			lines.add(line);
			
			line.id = customer.elementTextTrim("customerid");
			line.quantity = customer.elementTextTrim("quantity");
			line.stockno = customer.elementTextTrim("stockno");
			line.code = customer.elementTextTrim("specialcode");
			
			// The address children below are read directly from this element, so each customer
			// must contain an address element.
			Element address = customer.element("address");
			// Read untrimmed so the line breaks inside the company text survive for the split
			// below.
			String customerName = address.elementText("company");
			
			if(customerName != null) {
                // remove windows carriage return newline sequences
                // in XML files replaced by &#13; in ASCII
                customerName = customerName.replace('\r', '\n');
                // remove windows blank space at end of lines
                customerName = StringUtils.replace(customerName, " \n", "\n");
                // StringTokenizer skips empty tokens, so a CR LF pair, turned into two newlines
                // above, yields no blank line: "A\r\nB" becomes "A\n\nB" and splits into "A" and
                // "B".
                StringTokenizer nametokens = new StringTokenizer(customerName,
                            String.valueOf('\n'));
                
                int i = 1;
                while(nametokens.hasMoreTokens()) {
                    String token = nametokens.nextToken();

                    // Each company line is checked on its own; a 41-character line flags the
                    // record but is still stored.
                    if (token.length() > 40) {
                        // length of one line is limited to 40
                        line.error = true;
                        // new Long needs a decimal customer id; a missing or non-numeric id throws
                        // NumberFormatException here and ends the run.
                        processLog.add(new Long(line.id),
                                       "zu viele Zeichen im Firmen-Name in Zeile "+i);    
                        log.warn("zu viele Zeichen im Firmen-Name in Zeile "+i+": " + customerName);
                    }

                    // Lines one to three fill customer1 to customer3. Each further line is
                    // dropped, flags the record and logs once per extra line.
                    switch(i) {
                        case 1: line.customer1 = token; break;
                        case 2: line.customer2 = token; break;
                        case 3: line.customer3 = token; break;
                        default: {
                            line.error = true;
                            processLog.add(new Long(line.id),
                                           "zu viele Zeilen im Firmen-Name");
                            log.warn("zu viele Zeilen im Firmen-Name: " + customerName);
                        }
                    }
                    i++;
		         }
		     }
			
			// TODO: name besser formatieren
			String person = address.elementText("name");
			String labeltitle = address.elementText("labeltitle");			

            // A title is prefixed only when both values are non-blank, for example "Dr." and "X"
            // give "Dr. X"; otherwise the name is kept unchanged and untrimmed.
            if (StringUtils.isNotBlank(person) && StringUtils.isNotBlank(labeltitle)) {
                person = labeltitle + " " + person;
            }
                        
		    line.person = person;
            line.position = address.elementTextTrim("position");
			line.division = address.elementTextTrim("division");
			line.street = address.elementTextTrim("street");
			line.zip = address.elementTextTrim("zip");
			line.city = address.elementTextTrim("city");
			line.label = address.elementText("label");			
			
            // StringUtils.upperCase passes null through, so a missing country stays null.
            line.country = StringUtils.upperCase(address.elementTextTrim("country"));
            line.countrycode = address.elementTextTrim("countrycode");
			
			// Each of these five fields may hold at most 40 characters; a null field passes, and
			// zip is not checked.
			if (line.position != null && line.position.length() > 40) {
				line.error = true;
			    processLog.add(new Long(line.id),
			                   "zu viele Zeichen in Position");
			    log.warn("zu viele Zeichen in Position: " + line.position);
            }
            
			if (line.division != null && line.division.length() > 40) {
				line.error = true;
			    processLog.add(new Long(line.id),
			                   "zu viele Zeichen in Abteilung");
			    log.warn("zu viele Zeichen in Abteilung: " + line.division);
            }
            
			if (line.person != null && line.person.length() > 40) {
				line.error = true;
			    processLog.add(new Long(line.id),
			                   "zu viele Zeichen in Person");
			    log.warn("zu viele Zeichen in Person: " + line.person);
            }
            
			if (line.street != null && line.street.length() > 40) {
				line.error = true;
			    processLog.add(new Long(line.id),
			                   "zu viele Zeichen in Strasse");
			    log.warn("zu viele Zeichen in Strasse: " + line.street);
            }
            
			if (line.city != null && line.city.length() > 40) {
					line.error = true;
				processLog.add(new Long(line.id),
				               "zu viele Zeichen in Ort");
				log.warn("zu viele Zeichen in Ort: " + line.city);
            }
            
        // Anzahl der nicht leeren Felder
		int lineCount = 0;
		// Counts the non-blank company lines, division, position and person. More than four do not
		// fit the four name columns, so for example three company lines plus a person and a
		// position give five and flag the record.
		if(StringUtils.isNotBlank(line.customer1)) {
            lineCount++;
        }
		if(StringUtils.isNotBlank(line.customer2)) {
            lineCount++;
        }
		if(StringUtils.isNotBlank(line.customer3)) {
            lineCount++;
        }
		if(StringUtils.isNotBlank(line.division)) {
            lineCount++;
        }
		if(StringUtils.isNotBlank(line.position)) {
            lineCount++;
        }
		if(StringUtils.isNotBlank(line.person)) {
            lineCount++;
        }
		if (lineCount > 4) {
                    line.error = true;
                    processLog.add(new Long(line.id),
                                   "zu viele Zeilen (Firma/Abteilung/Position/Person)");
		 log.warn("zu viele Zeilen (Firma/Abteilung/Position/Person)");
		}
	}
                
	}
                
	/**
	* Erzeugt und speichert Datei
	*                         
	* @param fileName Dateiname 
	*/    
	private void createFile(String fileName) {        
		// The whole workbook is built in memory and written to disk once, at the end.
		progressMonitor.setStatus("Speichern ...");
		
		HSSFWorkbook workbook = new HSSFWorkbook(); 
		HSSFSheet sheet = workbook.createSheet("Versand"); 
		// The "Probleme" sheet receives flagged records, with the same columns and widths as
		// "Versand".
		HSSFSheet errorSheet = workbook.createSheet("Probleme"); 

		// Set up the print page setup.
		HSSFPrintSetup ps = sheet.getPrintSetup();
		// Only the main sheet gets the A4 paper size.
		ps.setPaperSize(HSSFPrintSetup.A4_PAPERSIZE);

		// Data cells keep text on one line and align to the top of the cell.
		defaultStyle = workbook.createCellStyle();
		defaultStyle.setWrapText(false); 
		defaultStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_TOP);

		labelStyle = workbook.createCellStyle();
		labelStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_TOP);

		HSSFFont boldFont = workbook.createFont();
		boldFont.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		headerStyle = workbook.createCellStyle();
		headerStyle.setFont(boldFont);
				        	                           	                           	        

		// newline
		HSSFRow row = sheet.createRow(0);
		// header        
		addCell(row, 0, "id", headerStyle);
		addCell(row, 1, "Anzahl", headerStyle);
		addCell(row, 2, "Name1", headerStyle);
		addCell(row, 3, "Name2", headerStyle);
		addCell(row, 4, "Name3", headerStyle);
		addCell(row, 5, "Name4", headerStyle);		
		addCell(row, 6, "Strasse", headerStyle);
		addCell(row, 7, "PLZ", headerStyle);
		addCell(row, 8, "Ort", headerStyle);
		addCell(row, 9, "Land", headerStyle);	
        addCell(row, 10, "Spezial", headerStyle);
		
        // POI column widths are in 1/256 of a character: 2560 is 10 characters, 5120 is 20 and
        // 10240 is 40, which matches the 40-character limit checked in process.
        sheet.setColumnWidth(0, 2560);
        sheet.setColumnWidth(1, 2560);

        sheet.setColumnWidth(2, 10240);
        sheet.setColumnWidth(3, 10240);
        sheet.setColumnWidth(4, 10240);
        sheet.setColumnWidth(5, 10240);    
        sheet.setColumnWidth(6, 10240);
        sheet.setColumnWidth(7, 2560);
        sheet.setColumnWidth(8, 10240);
		sheet.setColumnWidth(9, 5120);
		sheet.setColumnWidth(10, 5120);
		

        // error
        row = errorSheet.createRow(0);
		// header        
		addCell(row, 0, "id", headerStyle);
		addCell(row, 1, "Anzahl", headerStyle);
		addCell(row, 2, "Name1", headerStyle);
		addCell(row, 3, "Name2", headerStyle);
		addCell(row, 4, "Name3", headerStyle);
		addCell(row, 5, "Name4", headerStyle);		
		addCell(row, 6, "Strasse", headerStyle);
		addCell(row, 7, "PLZ", headerStyle);
		addCell(row, 8, "Ort", headerStyle);
		addCell(row, 9, "Land", headerStyle);	
        addCell(row, 10, "Spezial", headerStyle);
		
        errorSheet.setColumnWidth(0, 2560);
        errorSheet.setColumnWidth(1, 2560);

        errorSheet.setColumnWidth(2, 10240);
        errorSheet.setColumnWidth(3, 10240);
        errorSheet.setColumnWidth(4, 10240);
        errorSheet.setColumnWidth(5, 10240);    
        errorSheet.setColumnWidth(6, 10240);
        errorSheet.setColumnWidth(7, 2560);
        errorSheet.setColumnWidth(8, 10240);
		errorSheet.setColumnWidth(9, 5120);
		errorSheet.setColumnWidth(10, 5120);
        
        
        
		// Each index is incremented before use, so the first data row on either sheet is row 2 and
		// row 1 stays empty.
		int rowIndex = 1;
        int errorRowIndex = 1;
		// Each record goes to exactly one sheet, chosen by its error flag.
		for (LineModel line : lines) {		    
		    // newline
            if (line.error) {
                errorRowIndex++;
                row = errorSheet.createRow(errorRowIndex);
            } else {                
    		    rowIndex++;
                row = sheet.createRow(rowIndex);
		    }
            
			addCell(row, 0, line.id, defaultStyle);
			addCell(row, 1, line.quantity, defaultStyle);

            // Non-blank name parts are packed left into columns 2 to 5 in the order company lines,
            // position, division, person, so no gaps appear between them.
            int nameIndex = 2;
            
			if(StringUtils.isNotBlank(line.customer1)) {
              addCell(row, nameIndex, line.customer1, defaultStyle);                
              nameIndex++;
            }
			
			if(StringUtils.isNotBlank(line.customer2)) {
              addCell(row, nameIndex, line.customer2, defaultStyle);
              nameIndex++;
            }
            
			if(StringUtils.isNotBlank(line.customer3)) {
              addCell(row, nameIndex, line.customer3, defaultStyle);
              nameIndex++;
            }

			if(StringUtils.isNotBlank(line.position)) {
                addCell(row, nameIndex, line.position, defaultStyle);
                nameIndex++;
            }
            
			if(StringUtils.isNotBlank(line.division)) {
                addCell(row, nameIndex, line.division, defaultStyle);                
                nameIndex++;
            }
            
			if(StringUtils.isNotBlank(line.person)) {
                addCell(row, nameIndex, line.person, defaultStyle);
                nameIndex++;
            }
            
            // fill the remaining name columns with empty cells
            while(nameIndex < 6) {
                // Pads the name columns up to column 5: two parts fill columns 2 and 3, and this
                // loop writes empty cells into 4 and 5. With five or six parts, nameIndex passes 5
                // and those parts land in columns 6 and 7, which street and zip then write again.
                addCell(row, nameIndex, "", defaultStyle);
                nameIndex++;
            }
			
			// A null field creates no cell, because addCell skips null values.
			addCell(row, 6, line.street, defaultStyle);
			addCell(row, 7, line.zip, defaultStyle);
			addCell(row, 8, line.city, defaultStyle);
			addCell(row, 9, line.country, defaultStyle);
			addCell(row, 10, line.code, defaultStyle);
		}

		try {
            FileOutputStream out = new FileOutputStream(fileName);
            workbook.write(out);
            out.close();            
		} catch(IOException exc) {
            // A failed write is logged and reported in a dialog, and the run then goes on to close
            // the monitor.
            log.fatal("Fehler beim Schreiben von Export-Datei", exc);
            DialogFactory.showIOFileWriteError();
		}
	}                
                
    /**
    * Erzeugt Header
    * 
    * @param row Reihe
    */                        
    private void createHeaders(HSSFRow row) {                 		
            // Writes the same eleven header labels that createFile writes into row 0 of each
            // sheet.
            addCell(row, 0, "id", headerStyle);
		    addCell(row, 1, "Anzahl", headerStyle);
		    addCell(row, 2, "Name1", headerStyle);
		    addCell(row, 3, "Name2", headerStyle);
		    addCell(row, 4, "Name3", headerStyle);
		    addCell(row, 5, "Name4", headerStyle);		
		    addCell(row, 6, "Strasse", headerStyle);
		    addCell(row, 7, "PLZ", headerStyle);
		    addCell(row, 8, "Ort", headerStyle);
		    addCell(row, 9, "Land", headerStyle);	
	        addCell(row, 10, "Spezial", headerStyle);		
	}        
    
	/**
	* Erzeugt Zelle mit String
	* 
	* @param row Row
	* @param index Nummer der Zelle
	* @param value Text
	* @param style Style
	*/
	private void addCell(HSSFRow row, int index, String value, HSSFCellStyle style) {
	         
	    // A null value creates no cell at all, so that position stays empty in the row.
	    if(value != null) {
	          HSSFCell cell = row.createCell(index);
	          cell.setCellValue(value);
	          cell.setCellType(HSSFCell.CELL_TYPE_STRING);
	          cell.setCellStyle(style);
	    }
	}

	/**
	* Erzeugt Zelle mit Int
	* 
	* @param row Row
	* @param index Nummer der Zelle
	* @param value Int
	* @param style Style
	*/
	private void addCell(HSSFRow row, int index, Integer value, HSSFCellStyle style) {
	         
	    if(value != null) {
	          HSSFCell cell = row.createCell(index);
	          // Stores the value as a number rather than text.
	          cell.setCellValue(value.intValue());
	          cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
	          cell.setCellStyle(style);
	    }
	}
    
    /**
    * Zeile
    */    
	private class LineModel {
		/**
		 * One record per customer element, with every value kept as the raw string from the XML.
		 * The error flag sends the record to the "Probleme" sheet.
		 */
		String id;
		String quantity;
		String stockno;
		String code;
		String customer1;
		String customer2;
		String customer3;
		String position;
		String division;
		String labeltitle;
		String label;
		String person;
		String street;
		String zip;
		String city;
		String country;
		String countrycode;
		boolean error = false;		
	}
  
}
