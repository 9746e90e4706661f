/*
 * Copies any Swing TableModel into a new single-sheet HSSF workbook set up for A4 printing. With
 * showColumnNames the column names fill sheet row 0 and each model row moves down by one; without
 * it, model rows map to sheet rows one to one. Columns whose class is Double become numeric cells,
 * every other non-null value is written as its String.valueOf text, and null values leave an empty
 * cell.
 */
package de.garvirel.pleasure.stats;

import javax.swing.table.TableModel;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFPrintSetup;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class TableModelToExcelConverter
{   
   public HSSFWorkbook convert(TableModel model, boolean showColumnNames)
   {
      HSSFWorkbook workbook = new HSSFWorkbook();
      HSSFSheet sheet = workbook.createSheet();
      HSSFPrintSetup ps = sheet.getPrintSetup();
      ps.setPaperSize(HSSFPrintSetup.A4_PAPERSIZE);
      
      // Headings first...
      HSSFRow row = sheet.createRow(0);
      
      if (showColumnNames == true)
      {
         for (int columnIndex = 0; columnIndex < model.getColumnCount(); columnIndex++)
         {
            HSSFCell cell = row.createCell(columnIndex);
            String name = model.getColumnName(columnIndex);

            // A null column name leaves the header cell created but empty.
            if (name != null)
               cell.setCellValue(name);
         }
      }

      // ...then data.
      for (int rowIndex = 0; rowIndex < model.getRowCount(); rowIndex++)
      {
         // With headers, model row 0 goes to sheet row 1 and model row 4 to sheet row 5.
         row = sheet.createRow(rowIndex + (showColumnNames == true ? 1 : 0));

         for (int columnIndex = 0; columnIndex < model.getColumnCount(); columnIndex++)
         {
            HSSFCell cell = row.createCell(columnIndex);
            Class cls = model.getColumnClass(columnIndex);
            Object value = model.getValueAt(rowIndex, columnIndex);

            if (value != null)
            {
               // Decided by the declared column class, not by the value's own type, so a column
               // declared as Integer is still written as text.
               if (Double.class.equals(cls))
                  cell.setCellValue(((Double) value).doubleValue());
               else
                  cell.setCellValue(String.valueOf(value));
            }
         }
      }
      
      return workbook;
   }
}
