/*
 * Exports the persons linked to a catalog item's children to an .xlsx workbook and saves it to a
 * file the user picks. run shows a cancellable progress monitor, derives the event code from the
 * catalog path, queries matching persons and then builds and writes the workbook. createWorkBook
 * writes a header row and one row per person with company, name, address, communication, invoiced
 * and refunded totals, and one column per descendant catalog item. eventCode must be set before
 * createWorkBook, because both the first column and getSum's stock-number matching read it.
 */
package de.garvirel.pleasure.plugin.impl.bsbb;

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

public class BSBBExcelExportThread extends Thread { 

  private Log log = LogFactory.getLog(getClass());

  private WJProgressMonitor monitor = new WJProgressMonitor("Excel-Dokument erstellen");

  /**
   * Set by the cancel button; checked after the query and before each person row.
   */
  private boolean cancelled = false;
  private CatalogItemModel cti;
  /**
   * Created in createWorkBook and applied by addCell to every cell, so cells can only be added
   * after the workbook has been created.
   */
  private CellStyle cellStyle;
  private String eventCode;
  
  public BSBBExcelExportThread(CatalogItemModel cti) {
    this.cti = cti;
  }
  
  public void run() {
		monitor.setButtonAction(new AbstractAction("Abbrechen") {
			public void actionPerformed(ActionEvent e) {
				// Disabling the button makes repeated clicks have no further effect.
				setEnabled(false);
				cancelled = true;
			}
		});
		monitor.setStatusIndeterminate(true);
		monitor.setStatus("Personen suchen ...");
		monitor.show();

		eventCode = getEventCode();
		AttributeQuery query = new AttributeQuery("");
		// Persons are matched by attributes on the children of the selected item, not on the item
		// itself.
		query.setCatalogItemIDs(CatalogTreeModel.sharedInstance().getChildrenIDs(cti));
		query.setType(AttributeQuery.TYPE_MATCHING_PERSON);
		PersonQueryList list = new PersonQueryList();
		list.add(query);
		
		log.debug(query.toCustomerSQL());
		PersonSet set = list.perform();
		log.info(set.size() + " Personen gefunden");
		
		// A cancel during the query skips building the workbook and the save dialog.
		if(!cancelled) {
			Workbook workbook = createWorkBook(set);
			// A null workbook means the user cancelled while rows were being built.
			if(workbook != null) {
				// With event code "A-12" the suggested name is "Veranstaltung (A-12) ", then the
				// short-formatted current date, then ".xlsx".
				String fname = "Veranstaltung (" + eventCode + ") " + DateUtilities.shortFormat(new Date()) + ".xlsx";
				File file = FileChooserFactory.showSaveDialog(fname);
				// Null means the user closed the save dialog, and nothing is written.
				if(file != null) {
					try {
						FileOutputStream out = new FileOutputStream(file);
						workbook.write(out);
						out.close();
					}
					catch(IOException e) {
						DialogFactory.showIOFileWriteError();
					}
				}
			}
		}
		monitor.close();  
  }
  
  /**
   * Builds the event code from the catalog path: the name of the third path
   * element (year) and the leading part of the fourth element's name.
   */
  private String getEventCode() {
    DefaultMutableTreeNode node = CatalogTreeModel.sharedInstance().getNode(cti);
    TreeNode[] path = node.getPath();
    String year = "";
    String num = "";
    // The counter is the 1-based depth in the path from the root, so the root is 1 and the year
    // node is 3.
    int counter = 0;
    for(TreeNode pathNode : path) {
    	counter++;
    	DefaultMutableTreeNode n = (DefaultMutableTreeNode) pathNode;
    	if(counter == 3) {
    		CatalogItemModel cti = (CatalogItemModel) n.getUserObject();
    		year = cti.getName();
    	}
    	if(counter == 4) {
    		CatalogItemModel cti = (CatalogItemModel) n.getUserObject();
    		String name = cti.getName();
    		// For a node named "12 - Tagung", the first token "12 " trims to "12", and with year
    		// "X" the code is "X-12"; on a path shorter than four nodes the missing parts stay
    		// empty.
    		StringTokenizer tokenizer = new StringTokenizer(name, "-");
    		if(tokenizer.hasMoreTokens()) {
    			num = StringUtils.trim(tokenizer.nextToken());
    		}
    	}
    }
    return year + "-" + num;
  }
  
  private Workbook createWorkBook(PersonSet set) {
		Workbook workbook = new XSSFWorkbook();
		Sheet sheet = workbook.createSheet();
		PrintSetup ps = sheet.getPrintSetup();
		ps.setPaperSize(PrintSetup.A4_PAPERSIZE);
		// A single style is shared by all cells: no wrapping, top-aligned.
		cellStyle = workbook.createCellStyle();
		cellStyle.setWrapText(false);
		cellStyle.setVerticalAlignment(CellStyle.VERTICAL_TOP);

		List<CatalogItemModel> children = new LinkedList<CatalogItemModel>();
		// The same list drives the header, the widths and the per-person values, so the dynamic
		// columns stay aligned across all three.
		children.addAll(CatalogTreeModel.sharedInstance().getChildrenRecursive(cti));

		Row row = sheet.createRow(0);
		addCell(row, 0, "VA");
		addCell(row, 1, "Kunden-Nr");
		addCell(row, 2, "Firma");
		addCell(row, 3, "Anrede");
		addCell(row, 4, "Titel");
		addCell(row, 5, "Vorname");
		addCell(row, 6, "Nachname");
		addCell(row, 7, "Position");
		addCell(row, 8, "Abteilung");
		addCell(row, 9, "Strasse");
		addCell(row, 10, "PLZ");
		addCell(row, 11, "Ort");
		addCell(row, 12, "Land");
		addCell(row, 13, "Telefon");
		addCell(row, 14, "Fax");
		addCell(row, 15, "Mobil");
		addCell(row, 16, "E-Mail");
		addCell(row, 17, "Rechnung");
		addCell(row, 18, "Storno");
		// Columns 0 to 18 are fixed; each descendant catalog item gets its own column from 19
		// onwards.
		int columnIndex = 18;
		for(CatalogItemModel cti : children) {
			columnIndex++;
			addCell(row, columnIndex, cti.getName());
		}

		// Widths are in 1/256 of a character, so 256*10 is about ten characters.
		sheet.setColumnWidth(0, 256*10);
		sheet.setColumnWidth(1, 256*10);
		sheet.setColumnWidth(2, 256*30);
		sheet.setColumnWidth(3, 256*10);
		sheet.setColumnWidth(4, 256*10);
		sheet.setColumnWidth(5, 256*15);
		sheet.setColumnWidth(6, 256*15);
		sheet.setColumnWidth(7, 256*25);
		sheet.setColumnWidth(8, 256*25);
		sheet.setColumnWidth(9, 256*25);
		sheet.setColumnWidth(10,256*10);
		sheet.setColumnWidth(11, 256*25);
		sheet.setColumnWidth(12, 256*10);
		sheet.setColumnWidth(13, 256*30);
		sheet.setColumnWidth(14, 256*30);
		sheet.setColumnWidth(15, 256*30);
		sheet.setColumnWidth(16, 256*30);
		sheet.setColumnWidth(17, 256*10);
		sheet.setColumnWidth(18, 256*10);
		columnIndex = 18;
		for(CatalogItemModel cti : children) {
			columnIndex++;
			sheet.setColumnWidth(columnIndex, 256*15);
		}

		
		monitor.setMaxValue(set.size());
		monitor.setStatusIndeterminate(false);
		monitor.setStatus("Laden ...");
		PersonIterator iterator = new PersonIterator(set);
		iterator.setListener(monitor);
		// Data starts at index 2, leaving the row below the header empty.
		int rowIndex = 2;
		while(iterator.hasNext()) {
			// Returning null tells run to skip saving.
			if(cancelled) {
				monitor.close();
				return null;
			}
			PersonModel person = iterator.next();
			row = sheet.createRow(rowIndex);
			rowIndex++;
			
			addCell(row, 0, eventCode);
			
			Cell cell;
			
			// The customer number is written as a number rather than text so the spreadsheet can
			// sort it numerically.
			cell = row.createCell(1);
			cell.setCellValue(person.getCustomer().getID().longValue());
			cell.setCellType(Cell.CELL_TYPE_NUMERIC);
			cell.setCellStyle(cellStyle);
			
			addCell(row, 2, person.getCustomer().getName());
			// A blank value leaves the cell uncreated rather than writing an empty string.
			if(StringUtils.isNotBlank(person.getLabelTitle())) {
				addCell(row, 3, person.getLabelTitle());
			}
			if(StringUtils.isNotBlank(person.getTitle())) {
				addCell(row, 4, person.getTitle());
			}
			if(StringUtils.isNotBlank(person.getFirstName())) {
				addCell(row, 5, person.getFirstName());
			}
			if(StringUtils.isNotBlank(person.getLastName())) {
				addCell(row, 6, person.getLastName());
			}
			if(StringUtils.isNotBlank(person.getPosition())) {
				addCell(row, 7, person.getPosition());
			}
			if(StringUtils.isNotBlank(person.getDivision())) {
				addCell(row, 8, person.getDivision());
			}
			AddressModel address = person.getCustomer().getMainAddress();
			if(address != null) {
				if(StringUtils.isNotBlank(address.getStreet())) {
					addCell(row, 9, address.getStreet());
				}
				if(StringUtils.isNotBlank(address.getZip())) {
					addCell(row, 10, address.getZip());
				}
				if(StringUtils.isNotBlank(address.getCity())) {
					addCell(row, 11, address.getCity());
				}
				addCell(row, 12, address.getCountry().getISO());
			}
			// Uses the German type names for phone, fax and mobile and "e-mail" as lookup keys.
			addCommunicationCell(row, 13, "Telefon", person);
			addCommunicationCell(row, 14, "Fax", person);
			addCommunicationCell(row, 15, "Mobil", person);
			addCommunicationCell(row, 16, "e-mail", person);
			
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
			for(CatalogItemModel cti : children) {
				columnIndex++;
				// The cell is empty without a matching attribute, otherwise the attribute's
				// description or "Ja"; with several matches the last one wins, since the loop does
				// not break.
				String value = ""; 
				for(AttributeModel attribute : person.getAttributes()) {
					if(attribute.getCatalogItem().equals(cti)) {
						if(attribute.getDescription() != null) {						
							value = attribute.getDescription();
						}	
						else {
							value = "Ja";
						}
					}
				}
				addCell(row, columnIndex, value);
			}
		}				

    return workbook;
  }

  /**
   * Sums the procedures of the given person in the given state that contain
   * a position belonging to the current event.
   */
  private double getSum(PersonModel person, ProcedureState state) {
    double sum = 0d;
    // A null person yields 0.
    if(person == null) {
			return sum;
    }
    for(ProcedureModel procedure : person.getCustomer().getProcedures()) {
      // Only procedures assigned to this person count, not every procedure of the person's
      // customer.
      if(procedure.getPerson() != null && procedure.getPerson().equals(person)) {
        if(state.equals(procedure.getState())) {
					for(PositionModel position : procedure.getPositionList()) {
						if(position.getStockNo() != null) {
							// A stock number belongs to the event if it starts with the code and
							// the next character, if any, is not a digit: for "X-12", "X-12" and
							// "X-12A" match but "X-123" does not.
							if(position.getStockNo().startsWith(eventCode)
									&& (position.getStockNo().length() == eventCode.length()
										|| !Character.isDigit(position.getStockNo().charAt(eventCode.length())))) {
								// The procedure's full calculated sum is added, not just the
								// matching positions.
								ProcedureCalculator calc = new ProcedureCalculator();
								calc.setModel(procedure);
				        sum += calc.getSum();
								// Stops after the first matching position so each procedure is
								// counted once.
								break;
							}
						}
					}
        }
      }
    }
    return sum;
  }
  
  /**
   * The person's own entry wins over the customer's default of the same type; if neither exists or
   * its content is null, no cell is created.
   */
  private void addCommunicationCell(Row row, int columnIndex, String type, PersonModel person) {
    CommunicationModel model = person.getCommunicationByType(type);
    if(model == null) {
      model = person.getCustomer().getDefaultCommunicationByType(type);
    }
    if((model != null) && (model.getContent() != null)) {
      addCell(row, columnIndex, model.getContent());
    }
  }
  
  /**
   * Relies on cellStyle having been set by createWorkBook.
   */
  private void addCell(Row row, int index, String value) {
    Cell cell = row.createCell(index);
    cell.setCellValue(value);
    cell.setCellType(Cell.CELL_TYPE_STRING);
    cell.setCellStyle(cellStyle);
  } 
  
}
