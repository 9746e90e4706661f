/*
 * Writes a CustomerBalanceListModel into a new "Kunden-Saldi" sheet of a given HSSF workbook. The
 * sheet has a bold header row, one row per balance group and a bold total row. Each group row
 * holds the customer number, the account, the name from the customer cache, debit, credit and
 * balance. The cell styles are created once per call and shared by all cells. The typed addCell
 * overloads create no cell for a null value.
 */
package de.garvirel.pleasure.accounting.openentry.customerbalance;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.cache.CustomerCache;
import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFPrintSetup;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class CustomerBalanceExcelCreator {
	private CustomerBalanceListModel listModel;

	public CustomerBalanceExcelCreator(CustomerBalanceListModel listModel) {
		this.listModel = listModel;
	}

	public void createSheet(HSSFWorkbook workbook) {
		HSSFSheet sheet = workbook.createSheet("Kunden-Saldi");
		HSSFPrintSetup ps = sheet.getPrintSetup();
		ps.setPaperSize(HSSFPrintSetup.A4_PAPERSIZE);

		// Each call to createSheet adds four new styles and a font to the workbook, even when they
		// equal earlier ones.
		HSSFCellStyle defaultStyle = workbook.createCellStyle();
		defaultStyle.setWrapText(false);
		defaultStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_TOP);

		HSSFFont boldFont = workbook.createFont();
		boldFont.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);

		HSSFCellStyle headerStyle = workbook.createCellStyle();
		headerStyle.setFont(boldFont);

		HSSFCellStyle numberStyle = workbook.createCellStyle();
		HSSFDataFormat numberFormat = workbook.createDataFormat();
		numberStyle.setWrapText(false);
		// Shows two decimals with thousands grouping, for example 1234.5 as 1,234.50.
		numberStyle.setDataFormat(numberFormat.getFormat("#,##0.00"));

		HSSFCellStyle boldnumberStyle = workbook.createCellStyle();
		boldnumberStyle.setWrapText(false);
		boldnumberStyle.setDataFormat(numberFormat.getFormat("#,##0.00"));
		boldnumberStyle.setFont(boldFont);

		HSSFRow row = sheet.createRow(0);
		addCell(row, 0, "Kunden-Nr.",headerStyle);
		addCell(row, 1, "Debitor", headerStyle);
		addCell(row, 2, "Name", headerStyle);
		addCell(row, 3, "Soll", headerStyle);
		addCell(row, 4, "Haben", headerStyle);
		addCell(row, 5, "Saldo", headerStyle);

		// Widths are in 1/256 of a character, so 2560 is 10 characters, 12800 is 50 and 3072 is
		// 12.
		sheet.setColumnWidth(0, 2560);
		sheet.setColumnWidth(1, 2560);
		sheet.setColumnWidth(2, 12800);
		sheet.setColumnWidth(3, 3072);
		sheet.setColumnWidth(4, 3072);
		sheet.setColumnWidth(5, 3072);

		CustomerCache customerCache = ModelHelper.getCustomerCache();
		// Starting at 2 leaves row 1 empty between the header and the data.
		int rowIndex = 2;
		for (CustomerBalanceModel balance : listModel.getBalanceModels()) {
			row = sheet.createRow(rowIndex);
			rowIndex++;
			MiniCustomerModel mcm = customerCache.get(balance.getCustomerID());
			String name;
			// A customer missing from the cache still gets a row, named "???".
			if (mcm == null) {
				name = "???";
			} else {
				name = mcm.getName();
			}

			// Java overload resolution picks the matching overload: the Long ID goes to the Long
			// version, the Integer account to the Integer version, and the double amounts are
			// boxed into the Double version.
			addCell(row, 0, balance.getCustomerID(),defaultStyle);
			addCell(row, 1, balance.getAccount(), defaultStyle);
			addCell(row, 2, name, defaultStyle);
			// A zero debit or credit leaves its cell empty, but the balance is written even when
			// it is zero.
			if (balance.getDebitAmount() != 0) {
				addCell(row, 3, balance.getDebitAmount(), numberStyle);
			}
			if (balance.getCreditAmount() != 0) {
				addCell(row, 4, balance.getCreditAmount(), numberStyle);
			}
			addCell(row, 5, balance.getBalanceAmount(), numberStyle);

		}
		// After the loop rowIndex already points at the next free row, so this skips one. With
		// three groups in rows 2 to 4, the total lands in row 6.
		rowIndex++;
		row = sheet.createRow(rowIndex);
		addCell(row, 2, "Total", headerStyle);
		addCell(row, 3, listModel.getTotalDebitAmount(), boldnumberStyle);
		addCell(row, 4, listModel.getTotalCreditAmount(), boldnumberStyle);
		addCell(row, 5, listModel.getTotalBalanceAmount(), boldnumberStyle);
	}

	/**
	 * Each overload creates the cell only for a non-null value, so a null leaves the position
	 * blank.
	 */
	private void addCell(HSSFRow row, int index, String value, HSSFCellStyle style) {
		if (value != null) {
			HSSFCell cell = row.createCell(index);
			cell.setCellValue(value);
			cell.setCellType(HSSFCell.CELL_TYPE_STRING);
			cell.setCellStyle(style);
		}
	}

	private void addCell(HSSFRow row, int index, Integer value, HSSFCellStyle style) {
		if (value != null) {
			HSSFCell cell = row.createCell(index);
			// The Integer is unboxed and widened to a double, because spreadsheet numbers are
			// stored as doubles.
			cell.setCellValue(value);
			cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
			cell.setCellStyle(style);
		}
	}

	private void addCell(HSSFRow row, int index, Long value, HSSFCellStyle style) {
		if (value != null) {
			HSSFCell cell = row.createCell(index);
			cell.setCellValue(value);
			cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
			cell.setCellStyle(style);
		}
	}


	private void addCell(HSSFRow row, int index, Double value, HSSFCellStyle style) {
		if (value != null) {
			HSSFCell cell = row.createCell(index);
			cell.setCellValue(value);
			cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
			cell.setCellStyle(style);
		}
	}

}
