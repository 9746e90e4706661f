/*
 * run renders the XML with the stylesheet into a temporary file through FOPTransformer and then
 * asks the operating system to open it. Nothing happens until the thread is started. The stream
 * form of the stylesheet is used whenever it was given, otherwise the string.
 */
package de.garvirel.pleasure.util.pdf;

import de.garvirel.pleasure.backend.TemporaryFile;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.util.AppUtilities;
import de.garvirel.util.fop.FOPTransformer;

import java.io.File;
import java.io.InputStream;

import javax.swing.SwingUtilities;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Erzeugt aus XML und XSL-FO-Stylesheet in einem eigenen Thread eine temporäre PDF-Datei und
 * öffnet sie mit dem Standardprogramm des Systems.
 */
public class TmpPDFGenerator extends Thread {
	private static final Log log = LogFactory.getLog(TmpPDFGenerator.class);

	private String xml;
	private String xsl;
	private InputStream xslStream;

	public TmpPDFGenerator(String xml, String xsl) {
		super("TmpPDFGenerator");
		this.xml = xml;
		this.xsl = xsl;
	}

	public TmpPDFGenerator(String xml, InputStream xsl) {
		super("TmpPDFGenerator");
		this.xml = xml;
		this.xslStream = xsl;
	}

	@Override
	public void run() {
		File pdf = TemporaryFile.create("pdf");
		// TemporaryFile hat den Fehler schon gemeldet
		if (pdf == null) {
			return;
		}
		try {
			if (xslStream != null) {
				FOPTransformer.getInstance().createPDF(pdf, xml, xslStream);
			} else {
				FOPTransformer.getInstance().createPDF(pdf, xml, xsl);
			}
			// Reached only after createPDF returns, so a failed rendering never opens a file.
			AppUtilities.execNativeOpenFile(pdf);
		} catch (RuntimeException exc) {
			// Only runtime exceptions are caught; they are logged and shown on the event thread
			// via invokeLater.
			log.error("PDF konnte nicht erzeugt werden", exc);
			SwingUtilities.invokeLater(() -> DialogFactory.showExceptionDialog(exc));
		}
	}
}
