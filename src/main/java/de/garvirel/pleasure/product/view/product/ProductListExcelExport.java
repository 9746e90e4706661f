/*
 * Writes a list of products to an Excel workbook on its own thread. run asks for a target file,
 * builds one sheet with createSheet and writes the workbook there, showing an error dialog if
 * writing throws an IOException. The sheet has a bold header row, then a block for each product:
 * its first row holds the product fields together with the first price, and each further price
 * gets its own row. The addCell overloads skip null values, so missing data leaves cells blank.
 */
package de.garvirel.pleasure.product.view.product;

import de.garvirel.pleasure.backend.model.global.DiscountGroupModel;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.gui.dialog.FileChooserFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFPrintSetup;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ProductListExcelExport extends Thread
{
    private List<ProductModel> products;

    public ProductListExcelExport(List<ProductModel> products)
    {
        this.products = products;
    }

    @Override
    public void run()
    {
        // Erzeuge Dateiauswahl-Dialog
        File file = FileChooserFactory.showSaveDialog("Produktliste.xls");
        // When the dialog returns no file, nothing is built or written.
        if (file != null) {
            // Erzeuge Excel-File
            HSSFWorkbook workbook = new HSSFWorkbook();

            createSheet(workbook);

            // Schreibe Excel-File
            try {
                // The stream is closed only after a successful write.
                FileOutputStream out = new FileOutputStream(file);
                workbook.write(out);
                out.close();
            } catch (IOException exc) {
                DialogFactory.showIOFileWriteError();
            }
        }
    }

    /**
     * Fills a single A4 sheet named Produkte. Columns 0 to 5 hold product fields and columns 6 to
     * 13 hold price fields.
     */
    private void createSheet(HSSFWorkbook workbook)
    {
        // Erzeuge Sheet
        HSSFSheet sheet = workbook.createSheet("Produkte");

        // Set paper size
        HSSFPrintSetup ps = sheet.getPrintSetup();
        ps.setPaperSize(HSSFPrintSetup.A4_PAPERSIZE);

        // Styles -----
        HSSFCellStyle defaultStyle = workbook.createCellStyle();
        defaultStyle.setWrapText(false);
        defaultStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_TOP);

        HSSFFont boldFont = workbook.createFont();
        boldFont.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);

        HSSFCellStyle headerStyle = workbook.createCellStyle();
        headerStyle.setFont(boldFont);

        HSSFCellStyle numberStyle = workbook.createCellStyle();
        // One DataFormat object supplies the two-decimal format for both number styles; only the
        // bold variant sets a font.
        HSSFDataFormat numberFormat = workbook.createDataFormat();
        numberStyle.setWrapText(false);
        numberStyle.setDataFormat(numberFormat.getFormat("#,##0.00"));

        HSSFCellStyle boldnumberStyle = workbook.createCellStyle();
        boldnumberStyle.setWrapText(false);
        boldnumberStyle.setDataFormat(numberFormat.getFormat("#,##0.00"));
        boldnumberStyle.setFont(boldFont);

        HSSFCellStyle boldStyle = workbook.createCellStyle();
        boldStyle.setWrapText(false);
        boldStyle.setFont(boldFont);

        // Cells -----
        // Header
        HSSFRow row = sheet.createRow(0);
        addCell(row, 0, "Bestell-Nr.", headerStyle);
        addCell(row, 1, "Titel", headerStyle);
        addCell(row, 2, "Barcode", headerStyle);
        addCell(row, 3, "Kategorie", headerStyle);
        addCell(row, 4, "Auswertungsgruppe", headerStyle);
        addCell(row, 5, "Beschreibung", headerStyle);
        addCell(row, 6, "Konto", headerStyle);
        addCell(row, 7, "Währung", headerStyle);
        addCell(row, 8, "Mwst", headerStyle);
        addCell(row, 9, "Beschreibung", headerStyle);
        addCell(row, 10, "EVP", headerStyle);
        addCell(row, 11, "Länder", headerStyle);
        addCell(row, 12, "Preisgruppen", headerStyle);
        addCell(row, 13, "Betrag", headerStyle);

        // POI widths are in 1/256 of a character, so column 0 is 20 characters wide; columns 6 to
        // 13 keep the default width.
        sheet.setColumnWidth(0, 256 * 20);
        sheet.setColumnWidth(1, 256 * 30);
        sheet.setColumnWidth(2, 256 * 10);
        sheet.setColumnWidth(3, 256 * 10);
        sheet.setColumnWidth(4, 256 * 10);
        sheet.setColumnWidth(5, 256 * 50);

        // Products start at row 2, leaving row 1 empty below the header.
        int rowIndex = 2;
        for (ProductModel product : products) {
            // Create next Row
            row = sheet.createRow(rowIndex);
            addCell(row, 0, product.getStockNo(), boldStyle);
            addCell(row, 1, product.getTitle(), boldStyle);
            addCell(row, 2, product.getBarcode(), defaultStyle);
            addCell(row, 3, product.getProductCategory(), defaultStyle);
            addCell(row, 4, product.getDefaultStatsGroup(), defaultStyle);
            addCell(row, 5, product.getDescription(), defaultStyle);

            // Each price fills columns 6 to 13 on the current row, then moves to a fresh row. With
            // two prices the product starts at row 2, the second price goes on row 3, and an empty
            // row 4 is created.
            for (PriceModel price : product.getPrices()) {
                if (price.getAccount() == null) {
                    addCell(row, 6, "", boldStyle);
                } else {
                    addCell(row, 6, price.getAccount().getNumber(), boldStyle);
                }

                // Unlike account, VAT and country group, the currency is read without a null
                // check.
                addCell(row, 7, price.getCurrency().getCurrencyCode(), defaultStyle);

                if (price.getMwst() == null) {
                    addCell(row, 8, "", defaultStyle);
                } else {
                    addCell(row, 8, price.getMwst().getDeclarationText(), defaultStyle);
                }

                addCell(row, 9, price.getDescription(), defaultStyle);
                addCell(row, 10, price.getRecommendedRetailPrice(), defaultStyle);

                if (price.getCountryGroup() == null) {
                    addCell(row, 11, "", defaultStyle);
                } else {
                    addCell(row, 11, price.getCountryGroup().getName(), defaultStyle);
                }

                // Joins the discount group names with commas: groups A and B give "A, B", and no
                // groups give an empty cell.
                StringBuffer sb = new StringBuffer();
                String divider = "";
                for(DiscountGroupModel dsc : price.getDiscountGroups()) {
                    sb.append(divider);
                    sb.append(dsc.getName());
                    divider = ", ";
                }
                addCell(row, 12, sb.toString(), defaultStyle);
                
                addCell(row, 13, price.getPrice(), boldnumberStyle);

                rowIndex++;
                row = sheet.createRow(rowIndex);
            }

            // Skips one more row: after the example above, the next product starts at row 5,
            // leaving row 4 as a blank separator. A product with no prices gets no blank row after
            // it.
            rowIndex++;
        }
    }

    /**
     * The overload is chosen by the argument's static type; each overload skips null, so no cell
     * is created for it.
     */
    private void addCell(HSSFRow row, int index, String content, HSSFCellStyle style)
    {
        if (content != null) {
            HSSFCell cell = row.createCell(index);
            cell.setCellValue(content);
            // The cell type is set after the value, and the style is applied last.
            cell.setCellType(HSSFCell.CELL_TYPE_STRING);
            cell.setCellStyle(style);
        }
    }

    private void addCell(HSSFRow row, int index, Integer content, HSSFCellStyle style)
    {
        if (content != null) {
            HSSFCell cell = row.createCell(index);
            cell.setCellValue(content);
            cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
            cell.setCellStyle(style);
        }
    }

    private void addCell(HSSFRow row, int index, Long content, HSSFCellStyle style)
    {
        if (content != null) {
            HSSFCell cell = row.createCell(index);
            cell.setCellValue(content);
            cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
            cell.setCellStyle(style);
        }
    }

    private void addCell(HSSFRow row, int index, Double content, HSSFCellStyle style)
    {
        if (content != null) {
            HSSFCell cell = row.createCell(index);
            cell.setCellValue(content);
            cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
            cell.setCellStyle(style);
        }
    }
}
