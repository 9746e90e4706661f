/*
 * Runs on its own thread to export the default corporation's pending receipts into a one-sheet
 * .xls workbook, writing one row per outgoing invoice. run sets up the workbook, export date and
 * Transaction, then fetches the receipts. process sorts them by date, writes the rows and adds
 * each fully handled receipt, marked as exported, to the transaction. The transaction is stored
 * only after the user picks a file and the write succeeds, and only when testMode is false.
 * Receipts skipped for a missing customer, invoice number or procedure are never added, so they
 * are not marked.
 */
package de.garvirel.pleasure.plugin.impl.ohrenkuss;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.logic.order.ProcedureCalculator;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PositionModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.model.global.ReceiptModel;
import de.garvirel.pleasure.backend.model.misc.Country;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.backend.persistence.AccountingTools;
import de.garvirel.pleasure.backend.persistence.Transaction;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.gui.dialog.ErrorMessagesDialog;
import de.garvirel.pleasure.gui.dialog.FileChooserFactory;
import de.garvirel.ui.swing.WJProgressMonitor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFPrintSetup;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class OKInvoiceExcelExportRunner extends Thread {

	/**
	 * Starts true, so unless setTestMode(false) is called before start, the file is written but
	 * the exported marks are never stored.
	 */
	private boolean testMode = true;

	private Log log = LogFactory.getLog(getClass());
	private DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
	
	private WJProgressMonitor progressMonitor = new WJProgressMonitor("Exportieren");
	private ErrorMessagesDialog errorDialog = new ErrorMessagesDialog("Es sind folgende Fehler beim Exportieren aufgetreten:");
	
	private HSSFCellStyle cellStyle;
	private HSSFWorkbook workbook;
	private Date exportDate;
	private Transaction transaction;
	private NumberFormat numberFormat;
	/**
	 * Set only when at least one invoice row is written. With only zero-amount or other-group
	 * receipts it stays false, and no file is offered.
	 */
	private boolean hasValues = false;

	
	public OKInvoiceExcelExportRunner() {
		numberFormat = NumberFormat.getInstance(ModelHelper.getPreferences().getDefaultLocale());
		numberFormat.setMaximumFractionDigits(2);
		numberFormat.setMinimumFractionDigits(2);
	}
	
	public void setTestMode(boolean testMode) {
		this.testMode = testMode;
	}
	
	@Override
	public void run() {
		// Per-run state used by process and the addCell methods; it has to exist before process is
		// called.
		workbook = new HSSFWorkbook();
		exportDate = new Date();
		transaction = new Transaction();
		
		progressMonitor.setStatusIndeterminate(true);
		progressMonitor.setStatus("Suche Buchungen ...");
		progressMonitor.show();
		
		CorporationModel corporation = ModelHelper.getServices().getCorporationService().getDefaultCorporation();
		AccountingTools tools = new AccountingTools();
		Collection<ReceiptModel> allReceipts = tools.getReceiptsForExport(corporation);
		List<ReceiptModel> receipts = new LinkedList<ReceiptModel>(allReceipts);
	
		progressMonitor.setStatus(allReceipts.size()+" Belege gefunden");
		
		// Returns before any sheet or style is built, so nothing is written or stored.
		if( allReceipts.size() == 0 ) {
			DialogFactory.showInfoDialog("Keine Daten zum Export gefunden","Es gibt im Moment keine zu verbuchenden Belege.");
			progressMonitor.close();
			return;
		}
		
		HSSFFont font = workbook.createFont();
		// Font height is in twentieths of a point: 240 gives 12 pt.
		font.setFontHeight((short)240);
		
		cellStyle = workbook.createCellStyle();
		cellStyle.setWrapText(false);
		cellStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_TOP);
		cellStyle.setFont(font);

		// Fills the sheet and the transaction and sorts the copied list in place, leaving
		// allReceipts in its original order.
		process(receipts);

		if( hasValues ) {
		
			progressMonitor.setStatus("Speichere ...");
			
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
			
			// Offers a name stamped with the current time. A null result means the dialog was
			// cancelled, so nothing is written or stored and the monitor is closed below.
			File destination = FileChooserFactory.showSaveDialog("Buchungen-"+dateFormat.format(new Date())+".xls");
			
			if( destination != null ) {
				try {
					FileOutputStream out = new FileOutputStream(destination);
					
					workbook.write(out);
					
					out.close();
					
					// Storing comes only after the workbook is written and the stream closed; an
					// IOException jumps past it, so a failed write leaves the receipts unmarked.
					if( testMode ) {
						log.warn("TEST-Mode! Not storing export result.");
					}
					else {
						transaction.store();
					}
				} 
				catch (IOException e) {
					DialogFactory.showIOFileWriteError();
					progressMonitor.close();
					return;
				}
			}
		}
		else {
			// Reached when no invoice row was written. The transaction is not stored in this
			// branch, so even the zero-amount marks from process are dropped.
			DialogFactory.showInfoDialog("Keine Daten zum Export gefunden","Es gibt im Moment keine zu verbuchenden Belege.");
		}
		
		progressMonitor.close();
	}
	
	/**
	 * Writes a header row and then one row per usable outgoing invoice. Every receipt that is
	 * written, has zero amount or belongs to another group is marked exported and added to the
	 * transaction; a receipt skipped with continue is neither.
	 */
	private void process(List<ReceiptModel> receipts) {
		
		HSSFSheet sheet = workbook.createSheet();
		HSSFPrintSetup ps = sheet.getPrintSetup();
		ps.setPaperSize(HSSFPrintSetup.A4_PAPERSIZE);
		HSSFRow row = sheet.createRow(0);
		addCell(row, 0, "Datum");
		addCell(row, 1, "Kunden-Nr");
		addCell(row, 2, "Kunde-Name");
		addCell(row, 3, "Beleg-Typ");
		addCell(row, 4, "Beleg-Nr");
		addCell(row, 5, "Betrag");
		addCell(row, 6, "Konto");
		addCell(row, 7, "Schl\u00fcssel");
		
		// Widths are in 1/256 of a character, so 256 * 15 is 15 characters.
		sheet.setColumnWidth(0, 256 * 15);
		sheet.setColumnWidth(1, 256 * 15);
		sheet.setColumnWidth(2, 256 * 50);
		sheet.setColumnWidth(3, 256 * 20);
		sheet.setColumnWidth(4, 256 * 20);
		sheet.setColumnWidth(5, 256 * 15);
		sheet.setColumnWidth(6, 256 * 15);
		sheet.setColumnWidth(7, 256 * 15);

		
		// Data starts at index 2, leaving the row after the header empty.
		int rowIndex = 2;
		
		// Ascending by receipt date; receipts with equal dates keep their order because
		// Collections.sort is stable.
		Collections.sort(receipts, new Comparator<ReceiptModel>() {
			@Override
			public int compare(ReceiptModel o1, ReceiptModel o2) {
				Long l1 = o1.getDate().getTime();
				Long l2 = o2.getDate().getTime();
				return l1.compareTo(l2);
			}
		});
		
		for (ReceiptModel receipt : receipts) {
			
			// Zero-amount receipts get no row but are still marked, so they do not come back in
			// later exports.
			if (receipt.getAmount() == 0) {
				log.info("skipping receipt: no amount (Receipt-ID " + receipt.getID() + ")");
				receipt.setExportedToAccounting(true);
				receipt.setExportedDate(exportDate);
				transaction.add(receipt);
				continue;
			}
			
			// Receipts of other groups get no row but fall through to the marking at the end of
			// the loop.
			if (ReceiptModel.INVOICE_OUT_GROUP.equals(receipt.getGroupName())) {
				
				Integer debitorNo = receipt.getCustomerDebitorAccount();
				CustomerModel customer = ModelHelper.getCustomerByDebitorAccount(debitorNo);
				
				// The dialog is shown again for each missing customer, with its messages appended.
				// The receipt is not marked.
				if( customer == null ) {
					StringBuffer sb = new StringBuffer();
					sb.append("Kunde konnte nicht gefunden werden (Debitor-Nr ")
					  .append(debitorNo)
					  .append(")");
					log.error(sb.toString());
					errorDialog.append(sb.toString());
					errorDialog.show();
					continue;
				}
				
				// A null result has already been reported by getInvoiceNumber when the amount is
				// positive.
				String invoiceNo = getInvoiceNumber(receipt);
				if( invoiceNo == null ) {
					log.error("skipping receipt: no invoice-number found (Receipt-ID " + receipt.getID() + ")");
					continue;
				}
				
				ProcedureModel procedure = customer.getProcedure(invoiceNo);
				if( procedure == null ) {
					log.error("skipping receipt: procedure not found for serial-number: "+invoiceNo+" (Receipt-ID " + receipt.getID() + ")");
					continue;
				}
					
				row = sheet.createRow(rowIndex);
				rowIndex ++;
				
				ProcedureCalculator calculator = new ProcedureCalculator();
				calculator.setModel(procedure);
			
				addCell(row, 0, receipt.getDate());
				addCell(row, 1, customer.getDebiNo().intValue());
				addCell(row, 2, customer.getName());
				addCell(row, 3, procedure.getState().getName());
				addCell(row, 4, invoiceNo);
				// Refund amounts are written negative, so 50.0 becomes -50.0.
				if( procedure.getState().equals(ProcedureState.REFUND)) {
					addCell(row, 5, -receipt.getAmount());
				}
				else {
					addCell(row, 5, receipt.getAmount());
				}
				
				StringBuilder accountBuffer = new StringBuilder();
				StringBuilder keyBuffer = new StringBuilder();
				
				// Each distinct account is written once, concatenated without a separator:
				// positions on 6005, 6005 and 6006 give "60056006".
				HashSet<Integer> accounts = new HashSet<Integer>();
				
				for (PositionModel position : procedure.getPositionList()) {
					
					if( accounts.contains(position.getAccount())) {
						continue;
					}
					
					accountBuffer.append(position.getAccount());
					accounts.add(position.getAccount());
					
					// Account 6001 always gets key 0, whatever the customer's address.
					if( position.getAccount() == 6001 ) {
						keyBuffer.append(0);
						continue;
					}
					
					// The key depends on the main address country. For "de", 6005 gives 2 and 6006
					// gives 3; otherwise they give 12 and 13. A German customer with 6001 and 6005
					// yields account "60016005" and key "02". Other accounts, and every account
					// when there is no main address, add to the account column only.
					if( customer.getMainAddress() != null ) {
						Country country = customer.getMainAddress().getCountry();

						if( country.getISO().equalsIgnoreCase("de")) {
							if( position.getAccount() == 6005 ) {
								keyBuffer.append(2);
							}
							if( position.getAccount() == 6006 ) {
								keyBuffer.append(3);
							}
						}
						else {
							if( position.getAccount() == 6005 ) {
								keyBuffer.append(12);
							}
							if( position.getAccount() == 6006 ) {
								keyBuffer.append(13);
							}
						}
					}
				}
				
				addCell(row, 6, accountBuffer.toString());
				addCell(row, 7, keyBuffer.toString());

				hasValues = true;
			}

			// Marks written invoices and other-group receipts alike with the same export date.
			receipt.setExportedToAccounting(true);
			receipt.setExportedDate(exportDate);
			transaction.add(receipt);
		}
	}

	/**
	 * Returns the receipt's number unchanged. The error dialog is added to only when the number is
	 * missing and the amount is positive; negative amounts without a number are only logged by the
	 * caller.
	 */
	private String getInvoiceNumber(ReceiptModel receipt) {
		String invoiceNumber = receipt.getInvoiceNumber();
		if( invoiceNumber == null ) {
			if( receipt.getAmount() > 0) {
				StringBuffer sb = new StringBuffer();
				sb.append("Fehlende Rechnungsnummer in Beleg :");
				sb.append(receipt.getID());
				errorDialog.append(sb.toString());
				errorDialog.show();
			}
		}
		return invoiceNumber;
	}

	/**
	 * The overload is chosen by the static type of the value. The int debitor number in process
	 * widens to double, so it lands in the numeric overload.
	 */
	private void addCell(HSSFRow row, int index, String value){
		HSSFCell cell = row.createCell((short)index);
		cell.setCellValue(value);
		cell.setCellType(HSSFCell.CELL_TYPE_STRING );
		cell.setCellStyle(cellStyle);
	}

	/**
	 * Dates are stored as dd.MM.yyyy text rather than date cells, so the spreadsheet sorts them as
	 * strings.
	 */
	private void addCell(HSSFRow row, int index, Date date){
		HSSFCell cell = row.createCell((short)index);
		cell.setCellValue(dateFormat.format(date));
		cell.setCellType(HSSFCell.CELL_TYPE_STRING );
		cell.setCellStyle(cellStyle);
	}

	/**
	 * Amounts stay numeric cells holding the raw double, with no rounding applied here.
	 */
	private void addCell(HSSFRow row, int index,double value){
		HSSFCell cell = row.createCell((short)index);
		cell.setCellValue(value);
		cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC );
		cell.setCellStyle(cellStyle);
	}


}
