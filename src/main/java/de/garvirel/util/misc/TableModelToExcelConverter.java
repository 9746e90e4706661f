/*
 * Copies every cell of a Swing table model into one sheet of a new Excel workbook set up for A4
 * printing, keeping the model's row and column indexes. Each non-null value is written according
 * to its column's declared class, as a number, formatted date text, a placeholder word for icons,
 * or its string form.
 */
package de.garvirel.util.misc;

import java.text.DateFormat;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.table.TableModel;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFPrintSetup;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class TableModelToExcelConverter {
	
	/**
	 * Dates become text in the default locale's date style, not numeric Excel dates.
	 */
	private static DateFormat dateFormat = DateFormat.getDateInstance();
	
	public HSSFWorkbook convert(TableModel model) {
		HSSFWorkbook workbook = new HSSFWorkbook();
			
	    HSSFSheet sheet = workbook.createSheet();
	    HSSFPrintSetup ps = sheet.getPrintSetup();
	    ps.setPaperSize(HSSFPrintSetup.A4_PAPERSIZE);
	    	    
	    for ( int rowIndex = 0; rowIndex < model.getRowCount(); rowIndex++) {
	    	HSSFRow row = sheet.createRow(rowIndex);
	    	
	    	for ( int columnIndex = 0; columnIndex < model.getColumnCount(); columnIndex++) {
	    		HSSFCell cell = row.createCell(columnIndex);
	    		Class cls = model.getColumnClass(columnIndex);
	    		Object value = model.getValueAt(rowIndex, columnIndex);
	    		
	    		// A null value leaves the created cell blank.
	    		if (value != null) {
					// The branch goes by the column class, so every non-null value in a Double
					// column must be a Double for the cast to succeed.
					if (Double.class.equals(cls)) {
						cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
						cell.setCellValue(((Double)value).doubleValue());

					} else if (Date.class.equals(cls)) {
						String data = dateFormat.format((Date)value);
		    			cell.setCellValue(data);
						
					} else if (Icon.class.equals(cls)) {
						cell.setCellValue("icon");
						  
					} else {
						cell.setCellValue(String.valueOf(value));
					} 
	    		}
			}
	    }
	    return workbook;
	}
}
