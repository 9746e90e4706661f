/*
 * Exports payments split by tax rate as an XLS workbook on a background thread, with one sheet per
 * ressort. run groups the receipts from AccountingTools by RessortModel and hands each group to
 * processRessort, which fills a sheet through the three addCell overloads. The workbook, cell
 * style, exportDate and transaction fields are set in run and shared with those helpers, so
 * processRessort and addCell work only after run has set them. The file is offered for saving only
 * when hasValues shows that some tax cell was written. The Transaction of flagged receipts is then
 * stored unless test mode is on.
 */
package de.garvirel.pleasure.plugin.util;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.logic.order.ProcedureCalculator;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.model.global.MwstModel;
import de.garvirel.pleasure.backend.model.global.ReceiptModel;
import de.garvirel.pleasure.backend.model.global.RessortModel;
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
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFPrintSetup;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class PaymentTaxAccountingExcelExportRunner extends Thread {

	/**
	 * Starts as true, so the flagged receipts are stored only after setTestMode(false) has been
	 * called.
	 */
	private boolean testMode = true;
	private Log log = LogFactory.getLog(getClass());
	private DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
	
	private WJProgressMonitor progressMonitor = new WJProgressMonitor("Exportieren");
	private ErrorMessagesDialog errorDialog = new ErrorMessagesDialog("Es sind folgende Fehler beim Exportieren aufgetreten:");
    private CorporationModel corporation;
	/**
	 * One style shared by every cell: 12 pt font, top-aligned, no wrapping.
	 */
	private HSSFCellStyle cellStyle;
	private HSSFWorkbook workbook;
	private Date exportDate;
	private Transaction transaction;
	private NumberFormat numberFormat;
	/**
	 * Set only when a tax cell is written; if no row has a tax sum, no file is offered and the
	 * transaction is not stored, even though receipts were flagged.
	 */
	private boolean hasValues = false;

	public PaymentTaxAccountingExcelExportRunner(CorporationModel corporationModel) {
		this.corporation = corporationModel;
		this.numberFormat = NumberFormat.getInstance(ModelHelper.getPreferences().getDefaultLocale());
		this.numberFormat.setMaximumFractionDigits(2);
		this.numberFormat.setMinimumFractionDigits(2);
	}

	public void setTestMode(boolean testMode) {
		this.testMode  = testMode;
	}
	
	public void run() {
		workbook = new HSSFWorkbook();
		exportDate = new Date();
		transaction = new Transaction();

		progressMonitor.setStatusIndeterminate(true);
		progressMonitor.setStatus("Suche Buchungen ...");
		progressMonitor.show();

		AccountingTools tools = new AccountingTools();
		Collection<ReceiptModel> allReceipts = tools.getReceiptsForExport(corporation);
		progressMonitor.setStatus(allReceipts.size() + " Belege gefunden");

		if (allReceipts.size() == 0) {
			DialogFactory.showInfoDialog("Keine Daten zum Export gefunden", "Es gibt im Moment keine zu verbuchenden Belege.");
			progressMonitor.close();
			return;
		}

		HSSFFont font = workbook.createFont();
		// Font height is given in twentieths of a point, so 240 is 12 pt.
		font.setFontHeight((short)240);

		cellStyle = workbook.createCellStyle();
		cellStyle.setWrapText(false);
		cellStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_TOP);
		cellStyle.setFont(font);

		// group receipts by ressort
		Map<RessortModel, List<ReceiptModel>> receiptsByRessort = new HashMap<RessortModel, List<ReceiptModel>>();
		// Receipts whose ressorts are equal as map keys share one list in their original order;
		// sheet order then follows HashMap iteration, not any sorting.
		for (ReceiptModel receipt : allReceipts) {
			RessortModel ressort = receipt.getRessort();
			List<ReceiptModel> receipts = receiptsByRessort.get(ressort);
			if (receipts == null) {
				receipts = new LinkedList<ReceiptModel>();
				receiptsByRessort.put(ressort, receipts);
			}
			receipts.add(receipt);
		}
		
		// build sheets
		for (RessortModel ressort : receiptsByRessort.keySet()) {
			List<ReceiptModel> receipts = receiptsByRessort.get(ressort);
			this.processRessort(ressort, receipts);
		}
		
		if (hasValues) {
			// store file
			progressMonitor.setStatus("Speichere ...");
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
			File destination = FileChooserFactory.showSaveDialog("Buchungen-" + dateFormat.format(new Date()) + ".xls");
			// A null destination means the dialog was cancelled: no file is written and the
			// transaction is not stored.
			if (destination == null) {
				// do nothing
			}
			else {
				try {
					FileOutputStream out = new FileOutputStream(destination);
					workbook.write(out);
					out.close();

		    		if (testMode ) {
		    			log.warn("TEST-Mode! Not storing export result.");
		    		}
		    		else {
		    			// Reached only after the workbook was written and closed, so an
		    			// IOException leaves the receipts unexported.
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
			DialogFactory.showInfoDialog("Keine Daten zum Export gefunden", "Es gibt im Moment keine zu verbuchenden Belege.");
		}
		
		progressMonitor.close();
    }
	
	private void processRessort(RessortModel ressort, Collection<ReceiptModel> receipts) {
		// The sheet is named after the ressort. Row 0 holds the header and data starts at row 2,
		// so row 1 stays empty.
		HSSFSheet sheet = workbook.createSheet(ressort.getName());
		HSSFPrintSetup ps = sheet.getPrintSetup();
		ps.setPaperSize(HSSFPrintSetup.A4_PAPERSIZE);
		
		HSSFRow row = sheet.createRow(0);
		addCell(row, 0, "Zahlungsdatum");
		addCell(row, 1, "Kunden-Nr");
		addCell(row, 2, "Kunde-Name");
		addCell(row, 3, "Beleg-Typ");
		addCell(row, 4, "Beleg-Nr");
		addCell(row, 5, "Beleg-Datum");
		addCell(row, 6, "Beleg-Total");
		addCell(row, 7, "Zahlung-Total");
		// Widths are in 1/256 of a character, so 256 * 15 fits about 15 characters.
		sheet.setColumnWidth(0, 256 * 15);
		sheet.setColumnWidth(1, 256 * 15);
		sheet.setColumnWidth(2, 256 * 50);
		sheet.setColumnWidth(3, 256 * 20);
		sheet.setColumnWidth(4, 256 * 20);
		sheet.setColumnWidth(5, 256 * 15);
		sheet.setColumnWidth(6, 256 * 15);
		sheet.setColumnWidth(7, 256 * 15);

		List<MwstModel> mwsts = ModelHelper.getServices().getMwstService().getAll();
		// Tax columns start after the eight fixed ones. Each header joins the rate's name and
		// declaration text, and the rows walk the same list, so column 8 + i belongs to rate i.
		int columnIndex = 8;
		for (MwstModel mwst : mwsts) {
			addCell(row, columnIndex, mwst.getName() + " " + mwst.getDeclarationText());
			sheet.setColumnWidth(columnIndex, 256 * 18);
			columnIndex++;
		}

		int rowIndex = 2;
		for (ReceiptModel receipt : receipts) {
			
			// Zero-amount receipts are flagged and queued here, so they are not offered again on
			// the next export.
			if (receipt.getAmount() == 0.0) {
				log.info("skipping receipt: no amount (Receipt-ID " + receipt.getID() + ")");
				receipt.setExportedToAccounting(true);
				receipt.setExportedDate(exportDate);
				transaction.add(receipt);
				continue;
			}
			
			// Only payment groups get a row; other receipts skip to the end and are flagged
			// without output.
			if (ReceiptModel.PAYMENT_IN_GROUP.equals(receipt.getGroupName()) || ReceiptModel.PAYMENT_OUT_GROUP.equals(receipt.getGroupName())) {
				Integer debitorNo = receipt.getCustomerDebitorAccount();
				CustomerModel customer = ModelHelper.getCustomerByDebitorAccount(debitorNo);
				if (customer == null) {
					StringBuffer sb = new StringBuffer();
					sb.append("Kunde konnte nicht gefunden werden (Debitor-Nr ");
					sb.append(debitorNo);
					sb.append(")");
					log.error(sb.toString());
					errorDialog.append(sb.toString());
					errorDialog.show();
					// Receipts skipped by these checks are not flagged and stay eligible for the
					// next export.
					continue;
				}
	
				String invoiceNo = getInvoiceNumber(receipt);
				if (invoiceNo == null) {
					log.error("skipping receipt: no invoice-number found (Receipt-ID " + receipt.getID() + ")");
					continue; // skip this receipt
				}
				
				ProcedureModel procedure = customer.getProcedure(invoiceNo);
				if (procedure == null) {
					log.error("skipping receipt: procedure not found for serial-number: " + invoiceNo + " (Receipt-ID " + receipt.getID() + ")");
					continue; // skip this receipt
				}
				
				// Rows are created only for receipts that passed every check, so data rows follow
				// each other without gaps from row 2 on.
				row = sheet.createRow(rowIndex);
				rowIndex++;

				ProcedureCalculator calculator = new ProcedureCalculator();
				calculator.setModel(procedure);

				// determine correction factor: when a receipt doesnt equal with the procedure value, default value has to be adjusted
				double factor;
				double amount = receipt.getAmount();
				// The comparison is exact on doubles. When the values differ, amount / sum scales
				// the gross tax sums: 50 paid on a 200 procedure gives 0.25, and a 120 bucket
				// becomes 30.
				boolean useIdenticalValues = (amount == calculator.getSum());
				if (useIdenticalValues) {
					factor = 1;
				}
				else {
					factor = amount / calculator.getSum();
				}
				log.info("using factor " + factor + " for receipt " + receipt.getID());
				
				addCell(row, 0, receipt.getDate());
				addCell(row, 1, customer.getDebiNo());
				addCell(row, 2, customer.getName());
				addCell(row, 3, procedure.getState().getName());
				addCell(row, 4, procedure.getSerialNumber());
				addCell(row, 5, procedure.getDate());
				addCell(row, 6, calculator.getSum());
				// Outgoing payments and customer-debitor receipts are negated, in this total
				// column and in every tax column below.
				if (ReceiptModel.PAYMENT_OUT_GROUP.equals(receipt.getGroupName()) || receipt.isCustomerDebitor()) {
					addCell(row, 7, -amount);
				}
				else {
					addCell(row, 7, amount);
				}

				columnIndex = 8;
				for (MwstModel mwst : mwsts) {
					Double value = calculator.getBruttoSumByMwst(mwst);
					// A null sum creates no cell; columnIndex still advances so later rates keep
					// their column.
					if (value != null) {
						if (!useIdenticalValues) {
							value = value * factor;
						}
						if (ReceiptModel.PAYMENT_OUT_GROUP.equals(receipt.getGroupName()) || receipt.isCustomerDebitor()) {
							value = value * -1;
						}
						addCell(row, columnIndex, value);	
						hasValues = true;
					}
					columnIndex++;
				}					
			}

			receipt.setExportedToAccounting(true);
			receipt.setExportedDate(exportDate);
			transaction.add(receipt);
		}
	}

	
	/**
	 * Returns the receipt's invoice number as stored, possibly null; the dialog entry is added
	 * only for positive amounts.
	 */
	private String getInvoiceNumber(ReceiptModel receipt) {
		String invoiceNumber = receipt.getInvoiceNumber();
		if (invoiceNumber == null && receipt.getAmount() > 0) {
			StringBuffer sb = new StringBuffer();
			sb.append("Fehlende Rechnungsnummer in Beleg :");
			sb.append(receipt.getID());
			errorDialog.append(sb.toString());
			errorDialog.show();
		}
		return invoiceNumber;
	}



	
	private void addCell(HSSFRow row, int index, String value) {
		HSSFCell cell = row.createCell(index);
		cell.setCellValue(value);
		cell.setCellType(HSSFCell.CELL_TYPE_STRING);
		cell.setCellStyle(cellStyle);
	}
	
	/**
	 * Dates are stored as dd.MM.yyyy text, not as spreadsheet date values.
	 */
	private void addCell(HSSFRow row, int index, Date value) {
		HSSFCell cell = row.createCell(index);
		cell.setCellValue(dateFormat.format(value));
		cell.setCellType(HSSFCell.CELL_TYPE_STRING);
		cell.setCellStyle(cellStyle);
	}

	/**
	 * Numbers stay numeric and unrounded; the shared style sets no data format.
	 */
	private void addCell(HSSFRow row, int index, double value) {
		HSSFCell cell = row.createCell(index);
		cell.setCellValue(value);
		cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
		cell.setCellStyle(cellStyle);
	}

}
