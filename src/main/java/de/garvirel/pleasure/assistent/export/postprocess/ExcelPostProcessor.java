/*
 * Converts an XML document into an Excel workbook and writes it to a file that the user picks in a
 * save dialog. The suggested file name carries today's date. Nothing is written if the conversion
 * gives no workbook or the dialog returns no file. A write failure shows an error dialog.
 */
package de.garvirel.pleasure.assistent.export.postprocess;

import de.garvirel.pleasure.backend.logic.XMLToExcelConverter;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.gui.dialog.FileChooserFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.dom4j.Document;

public class ExcelPostProcessor implements PostProcessor {
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	public void process(Document xml) {
		XMLToExcelConverter converter = new XMLToExcelConverter(xml);
		HSSFWorkbook wb = converter.getWorkbook();
		// A null workbook means the conversion produced nothing, so the user is never asked for a
		// file.
		if(wb != null) {
			String fname = "Export ("+dateFormat.format(new Date())+").xls";
			File file = FileChooserFactory.showSaveDialog(fname);
			if(file != null) {
				FileOutputStream out;
				try {
					out = new FileOutputStream(file);
					wb.write(out);
					out.close();
				} catch (IOException e) {
					DialogFactory.showIOFileWriteError();
				}
			}
		}
	}
}
