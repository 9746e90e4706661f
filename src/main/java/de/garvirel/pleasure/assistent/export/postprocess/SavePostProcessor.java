/*
 * Writes the document as indented XML to a file that the user chooses in a save dialog. The
 * suggested name carries today's date and ends in .xml. Cancelling the dialog writes nothing.
 */
package de.garvirel.pleasure.assistent.export.postprocess;

import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.gui.dialog.FileChooserFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

public class SavePostProcessor implements PostProcessor {
	private Log _log = LogFactory.getLog(getClass());
	private static final SimpleDateFormat _dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	public void process(Document xml) {
		String fname = "Export ("+_dateFormat.format(new Date())+").xml";
		File f = FileChooserFactory.showSaveDialog(fname);
		if(f != null) {
			try {
				FileOutputStream fo = new FileOutputStream(f);
				// The pretty-print format indents nested elements and breaks lines, so the saved
				// file stays readable by hand.
				XMLWriter writer = new XMLWriter(fo, OutputFormat.createPrettyPrint());
				writer.write(xml);
				// Closing the writer first pushes its buffered XML out before the file stream
				// itself is flushed and closed.
				writer.close();
				fo.flush();
				fo.close();
			} catch (IOException e) {
				// Failures are logged and reported to the user in a dialog.
				_log.fatal("Error saving export-file: "+f.getAbsolutePath(), e);
				DialogFactory.showIOFileWriteError();
			}
		}
	}
}
