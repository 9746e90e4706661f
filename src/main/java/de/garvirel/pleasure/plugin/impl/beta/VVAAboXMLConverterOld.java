/*
 * Converts a user-chosen XML file of customer records into a tab-separated text file next to it,
 * with the same base name and a "txt" ending. initialize registers an action, and each time the
 * action fires it starts a new thread that runs process(). process() resets the shared records and
 * log, parses the file and passes it to process(Document), which builds one LineModel per customer
 * and flags any that fail length or line-count checks. createFile writes only the unflagged
 * records, counts the skipped ones, and hands a non-empty process log to a viewer.
 */
package de.garvirel.pleasure.plugin.impl.beta;

import de.garvirel.pleasure.application.PleasureEntityResolver;
import de.garvirel.pleasure.application.error.ProcessLog;
import de.garvirel.pleasure.application.error.ProcessLogViewer;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.gui.dialog.FileChooserFactory;
import de.garvirel.pleasure.plugin.Plugin;
import de.garvirel.pleasure.plugin.PluginContext;
import de.garvirel.ui.swing.WJProgressMonitor;
import de.garvirel.util.NullSaveStringBuffer;
import de.garvirel.util.WJResources;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.LinkedList;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class VVAAboXMLConverterOld implements Plugin {
	private Collection<LineModel> lines = new LinkedList<LineModel>();
	private ProcessLog processLog = new ProcessLog();
	private Log log = LogFactory.getLog(getClass());
	private WJProgressMonitor progressMonitor;

	@Override
	public void initialize(PluginContext context) {
		// Registering the action is the only setup; conversion happens only when the action fires.
		context.registerWorkflowAction(new VVAAboXMLConverterAction());
	}

	/**
	 * Runs on a background thread started by the action. The lines and the process log are reset
	 * at the start of each run.
	 */
	private void process() {
		lines.clear();
		processLog = new ProcessLog();
		// A null result from the dialog ends the run before any monitor is shown.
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
               // application's resolver.
               reader.setEntityResolver(PleasureEntityResolver.getInstance());
               Document document = reader.read(file);

               process(document);			
           } catch(DocumentException exc) {
              // A parse failure is logged and leaves lines empty, so no file is written and the
              // monitor still closes.
              log.warn("Fehler beim Lesen von XML-Datei", exc);
              exc.printStackTrace();
           }				
			
           if (lines.size() > 0) {
               // daten speichern
			   String fileName = file.getAbsolutePath();	
			   // Drops the last three characters and appends "txt", so "abo.xml" becomes
			   // "abo.txt".
			   fileName = fileName.substring(0, fileName.length()-3);
			   fileName = fileName + "txt";            	
			   createFile(fileName);
		   }
		
           progressMonitor.close();
        }	        	    	
    }

    /**
     * Copies each customer's fields into a LineModel and flags it on any failed check; flagged
     * records stay in lines so createFile can count them.
     */
    private void process(Document document) {
		Element root = document.getRootElement();	
		Element dataElement = root.element("data");
		
		if(dataElement == null) {
			return;
		}
		
		Collection<Element> customers = dataElement.elements("customer");	
		progressMonitor.setStatus("Daten konvertieren (" + customers.size() + " Kunden)");
		
		for (Element customer : customers) {
			LineModel line = new LineModel();
			// Added before any check, so even a record skipped for a missing address is counted as
			// an error line in createFile.
			lines.add(line);
			
			line.id = customer.elementTextTrim("customerid");
			line.quantity = customer.elementTextTrim("quantity");
			line.stockno = customer.elementTextTrim("stockno");
			line.code = customer.elementTextTrim("specialcode");
			
			Element address = customer.element("address");
			// A customer element without an address is flagged and skipped.
			if (address == null) {
				line.error = true;
				// new Long needs a decimal customer id; a missing or non-numeric id throws
				// NumberFormatException and ends the thread.
				processLog.add(new Long(line.id), "keine Adresse");
				log.warn("keine Adresse: " + line.id);
				continue;
			}
			String customerName = address.elementText("company");
			
			if(customerName != null) {
                // remove windows carriage return newline sequences
                // in XML files replaced by &#13; in ASCII
                customerName = customerName.replace('\r', '\n');
                // remove windows blank space at end of lines
                customerName = StringUtils.replace(customerName, " \n", "\n");
                // StringTokenizer skips empty tokens, so "A\r\nB" becomes "A\n\nB" and yields
                // exactly "A" and "B".
                StringTokenizer nametokens = new StringTokenizer(customerName,
                            String.valueOf('\n'));
                
                int i = 1;
                while(nametokens.hasMoreTokens()) {
                    String token = nametokens.nextToken();

                    if (token.length() > 40) {
                        // length of one line is limited to 40
                        line.error = true;
                        processLog.add(new Long(line.id),
                                       "zu viele Zeichen im Firmen-Name in Zeile "+i);    
                        log.warn("zu viele Zeichen im Firmen-Name in Zeile "+i+": " + customerName);
                    }

                    // Lines one to three fill customer1 to customer3; each further line is dropped
                    // and flags the record.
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

			// With title "Dr." and name "X" the person becomes "Dr. X"; if either value is blank
			// the name is kept unchanged.
			if(StringUtils.isNotBlank(person) && StringUtils.isNotBlank(labeltitle)) {
  			  person = labeltitle + " " + person;
			}
			
		    line.person = person;
            line.position = address.elementTextTrim("position");
			line.division = address.elementTextTrim("division");
			line.street = address.elementTextTrim("street");
			line.zip = address.elementTextTrim("zip");
			line.city = address.elementTextTrim("city");
         	// A missing country element leaves the country empty.
         	line.country = StringUtils.upperCase(address.elementTextTrim("country"));
			line.countrycode = address.elementTextTrim("countrycode");				
			
			// Position, division, person, street and city are limited to 40 characters each; null
			// passes, and zip is not checked.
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
			// More than four non-blank name parts cannot fit the four name fields written by
			// createFile, so such a record is flagged.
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
			if (lineCount>4) {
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
		progressMonitor.setStatus("Speichern ...");        
		
		// The whole file is assembled in memory and written in one call afterwards.
		NullSaveStringBuffer sb = new NullSaveStringBuffer();
		
		// header        
		sb.append("id").append("\t");
		sb.append("Anzahl").append("\t");
		sb.append("Name1").append("\t");
		sb.append("Name2").append("\t");
		sb.append("Name3").append("\t");
		sb.append("Name4").append("\t");		
		sb.append("Strasse").append("\t");
		sb.append("PLZ").append("\t");
		sb.append("Ort").append("\t");
		sb.append("Land").append("\t");	
        sb.append("Spezial").append("\t");
		
		// newline
        sb.append("\n"); 
 
		int errorCount = 0;
		for (LineModel line : lines) {
		  // Only unflagged records are written; flagged ones are just counted.
		  if(!line.error) {
			sb.append(line.id).append("\t");
			sb.append(line.quantity).append("\t");

            int linecount = 0;
            
			// Non-blank name parts are written in the order company lines, position, division,
			// person, with blanks skipped rather than left as empty fields.
			if(StringUtils.isNotBlank(line.customer1)) {
              sb.append(line.customer1).append("\t");
              linecount++;
            }
			
            
			if(StringUtils.isNotBlank(line.customer2)) {
              sb.append(line.customer2).append("\t");
              linecount++;
            }
            
			if(StringUtils.isNotBlank(line.customer3)) {
              sb.append(line.customer3).append("\t");
              linecount++;
            }
            
			if(StringUtils.isNotBlank(line.position)) {
              sb.append(line.position).append("\t");
              linecount++;
            }
            
			if(StringUtils.isNotBlank(line.division)) {              
                sb.append(line.division).append("\t");
                linecount++;
            }
            
			if(StringUtils.isNotBlank(line.person)) {
                sb.append(line.person).append("\t");
                linecount++;
            }			

            // auf 4 zeilen auffüllen
            while(linecount < 4) {
                // Pads to four name fields; one part gets three empty fields. Flagged records with
                // more than four parts never reach this branch, so every written row has exactly
                // four name fields.
                sb.append("").append("\t");
                linecount++;
            }            
            
			sb.append(line.street).append("\t");
			sb.append(line.zip).append("\t");
			sb.append(line.city).append("\t");
			sb.append(line.country).append("\t");
            sb.append(line.code).append("\t");
			
			// newline
			sb.append("\n");			  
		  } else {
			  errorCount++;
		  }
		}
		// Logged on every save, including when the count is zero.
		log.warn("skipped "+errorCount+" lines containing errors");
		
		try {
			File file = new File(fileName);
			// FileWriter encodes the text with the platform's default charset.
			FileWriter fw = new FileWriter(file);
			fw.write(sb.toString());

			fw.close();

			// The viewer is created only after a successful write and only if some check failed.
			if(processLog.getSize() > 0) {
    	        new ProcessLogViewer(processLog);
			}
            
		} catch (IOException e) {
			log.fatal("Fehler beim Schreiben von Export-Datei", e);
    	    DialogFactory.showIOFileWriteError();
		}
		
	}

	private class VVAAboXMLConverterAction extends AbstractAction {

		public VVAAboXMLConverterAction() {
			super("Abodatei für VVA konvertieren");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Each action starts a fresh thread, so the dialog and conversion run off the thread
			// that delivered the event.
			Thread t = new Thread() {
				@Override
				public void run() {
					VVAAboXMLConverterOld.this.process();
				}
			};
			t.start();
		}
	}
    
	private class LineModel {
		/**
		 * One record per customer element, with every value kept as the raw string from the XML;
		 * records with error set are left out of the output file.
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
		String person;
		String street;
		String zip;
		String city;
		String country;
		String countrycode;
		boolean error = false;
	}
}
