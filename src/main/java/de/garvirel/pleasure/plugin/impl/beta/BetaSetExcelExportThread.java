/*
 * Exports the people of a PersonSet to an .xlsx workbook on its own thread while a progress
 * monitor with a cancel button is shown. run sets up the monitor and builds the workbook through
 * createWorkBook. It then asks for a target file named after the current date and writes the
 * workbook there. createWorkBook writes a header row, then one row per person from a
 * PersonIterator that reports progress to the monitor. The cancelled flag, set by the monitor's
 * button, is checked before building and before each person; once it is set, no file is written.
 */
package de.garvirel.pleasure.plugin.impl.beta;

import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.set.PersonSet;
import de.garvirel.pleasure.backend.util.PersonIterator;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.gui.dialog.FileChooserFactory;
import de.garvirel.ui.swing.WJProgressMonitor;
import de.garvirel.util.DateUtilities;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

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

public class BetaSetExcelExportThread extends Thread {

	private Log log = LogFactory.getLog(getClass());

	private WJProgressMonitor monitor;

	/**
	 * Set to true by the monitor's cancel button and checked in run before the workbook is built
	 * and in createWorkBook before each person.
	 */
	private boolean cancelled = false;

	private PersonSet set;
	
	/**
	 * Created inside createWorkBook because a POI cell style belongs to one workbook; addCell and
	 * the customer-number cell apply it to each cell they write.
	 */
	private CellStyle cellStyle;
	
	public BetaSetExcelExportThread(PersonSet set) {
		// The monitor is built here but shown only when run starts.
		monitor = new WJProgressMonitor("Excel-Dokument erstellen");
		this.set = set;
	}

	@Override
	public void run() {
		// The button disables itself on the first click, so cancelling is triggered once.
		monitor.setButtonAction(new AbstractAction("Abbrechen") {
			public void actionPerformed(ActionEvent e) {
				setEnabled(false);
				cancelled = true;
			}
		});
		monitor.setStatusIndeterminate(true);
		monitor.setStatus("Personen suchen ...");
		monitor.show();

		if (!cancelled) {
			Workbook workbook = createWorkBook(set);	
			if (workbook != null) {			
				// The proposed file name carries the current date in short format; cancelling the
				// save dialog yields null and skips writing.
				String fname = "Teilnehmer-Set " + DateUtilities.shortFormat(new Date()) + ".xlsx";
				File file = FileChooserFactory.showSaveDialog(fname);
				if (file != null) {
					try {
						// An IOException while opening or writing the file shows the file write
						// error dialog.
						FileOutputStream out = new FileOutputStream(file);
						workbook.write(out);
						out.close();
					}
					catch (IOException e) {
					DialogFactory.showIOFileWriteError();
					}
				}
			}
		}
		// Closed on every path through run, including cancel and a cancelled save dialog.
		monitor.close();
	}

	
	private Workbook createWorkBook(PersonSet set) {
		
		Workbook workbook = new XSSFWorkbook();	
		Sheet sheet = workbook.createSheet();
		
		PrintSetup ps = sheet.getPrintSetup();
		ps.setPaperSize(PrintSetup.A4_PAPERSIZE);
		
		cellStyle = workbook.createCellStyle();
		cellStyle.setWrapText(false);
		cellStyle.setVerticalAlignment(CellStyle.VERTICAL_TOP);

		// Header row: column 0 stays empty, and columns 1 to 16 name the fields in the order the
		// data rows fill them.
		Row row = sheet.createRow(0);
		addCell(row, 0, "");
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
        		                		                	
		// POI widths are in 1/256 of a character, so 2560 is 10 characters, 3840 is 15, 6400 is 25
		// and 7680 is 30.
		sheet.setColumnWidth(0,  2560);
		sheet.setColumnWidth(1,  2560);

		sheet.setColumnWidth(2,  7680);

		sheet.setColumnWidth(3,  2560);
		sheet.setColumnWidth(4,  2560);
		sheet.setColumnWidth(5,  3840);
		sheet.setColumnWidth(6,  3840);
		sheet.setColumnWidth(7,  6400);
		sheet.setColumnWidth(8,  6400);

		sheet.setColumnWidth(9,  6400);
		sheet.setColumnWidth(10, 2560);
		sheet.setColumnWidth(11, 6400);
		sheet.setColumnWidth(12, 2560);

		sheet.setColumnWidth(13, 7680);
		sheet.setColumnWidth(14, 7680);
		sheet.setColumnWidth(15, 7680); 
		sheet.setColumnWidth(16, 7680);
		
		// The progress bar switches from indeterminate to a range of set.size() steps, which the
		// iterator advances through the monitor.
		monitor.setMaxValue(set.size());
		monitor.setStatusIndeterminate(false);
		monitor.setStatus("Laden ...");
		
		// Data starts at index 2, so row index 1 stays empty between header and data.
		int rowIndex = 2;

		PersonIterator iterator = new PersonIterator(set); 
		iterator.setListener(monitor);
		while (iterator.hasNext()) {
			// On cancel the monitor is closed and null is returned, which run treats as nothing to
			// save.
			if (cancelled) {
				monitor.close();
				return null;
			}
			PersonModel person = iterator.next();

			row = sheet.createRow(rowIndex);
			rowIndex++;
			
			// The customer number is written as a numeric cell instead of through addCell, so the
			// spreadsheet holds it as a number.
			Cell cell = row.createCell(1);
			cell.setCellValue(person.getCustomer().getID().longValue());
			cell.setCellType(Cell.CELL_TYPE_NUMERIC);
			cell.setCellStyle(cellStyle);

			addCell(row, 2, person.getCustomer().getName());
			
			// Optional text fields are written only when not blank; otherwise their cells are not
			// created.
			if (StringUtils.isNotBlank(person.getLabelTitle())) {
				addCell(row, 3, person.getLabelTitle());
			}

			if (StringUtils.isNotBlank(person.getTitle())) {
				addCell(row, 4, person.getTitle());
			}
			
			if (StringUtils.isNotBlank(person.getFirstName())) {
				addCell(row, 5, person.getFirstName());
			}
			
			if (StringUtils.isNotBlank(person.getLastName())) {
				addCell(row, 6, person.getLastName());
			}
			
			if (StringUtils.isNotBlank(person.getPosition())) {
				addCell(row, 7, person.getPosition());
			}

			if (StringUtils.isNotBlank(person.getDivision())) {
				addCell(row, 8, person.getDivision());
			}

			// Address columns come from the customer's main address, not from the person; without
			// one, columns 9 to 12 stay empty.
			AddressModel address = person.getCustomer().getMainAddress();
			if (address != null) {
				if (StringUtils.isNotBlank(address.getStreet())) {
					addCell(row, 9, address.getStreet());
				}
				if (StringUtils.isNotBlank(address.getZip())) {
					addCell(row, 10, address.getZip());
				}
				if (StringUtils.isNotBlank(address.getCity())) {
					addCell(row, 11, address.getCity());
				}
				addCell(row, 12, address.getCountry().getISO());
			}

			// Types are looked up by these literal keys; only the e-mail key differs from its
			// header label.
			addCommunicationCell(row, 13, "Telefon", person);
			addCommunicationCell(row, 14, "Fax", person);
			addCommunicationCell(row, 15, "Mobil", person);
			addCommunicationCell(row, 16, "e-mail", person);
		}
		return workbook;
	}

	/**
	 * Uses the person's own entry of the given type first and falls back to the customer's default
	 * entry of that type; it writes nothing when neither exists or the content is null.
	 */
	private void addCommunicationCell(Row row, int columnIndex, String communicationKey, PersonModel person) {
		CommunicationModel model = person.getCommunicationByType(communicationKey);
		if (model == null) {
			model = person.getCustomer().getDefaultCommunicationByType(communicationKey);
		}
		if (model != null) {
			if (model.getContent() != null) {
				addCell(row, columnIndex, model.getContent());
			}
		}
	}

	
	/**
	 * Every text cell gets the shared cellStyle, which createWorkBook must have created before
	 * addCell is called.
	 */
	private void addCell(Row row, int index, String value) {
		Cell cell = row.createCell(index);
		cell.setCellValue(value);
		cell.setCellType(Cell.CELL_TYPE_STRING);
		cell.setCellStyle(cellStyle);
	}

}
