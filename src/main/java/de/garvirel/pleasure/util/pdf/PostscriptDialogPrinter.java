/*
 * run renders the XML with the stylesheet into a temporary file through FOPTransformer. It then
 * looks up print services that accept PostScript streams, asks choosePrintService for one and
 * sends the file to it as a print job. The stream form of the stylesheet is used whenever it was
 * given, otherwise the string. choosePrintService is the hook a subclass overrides to pick a
 * printer without the dialog.
 */
package de.garvirel.pleasure.util.pdf;

import de.garvirel.pleasure.backend.TemporaryFile;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.util.fop.FOPTransformer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.print.DocFlavor;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUI;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.SwingUtilities;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Erzeugt aus XML und XSL-FO-Stylesheet in einem eigenen Thread PostScript und druckt es über den
 * Java-Druckdienst auf dem Drucker, der im Druckdialog gewählt wird.
 */
public class PostscriptDialogPrinter extends Thread {
	private static final Log log = LogFactory.getLog(PostscriptDialogPrinter.class);

	private String xml;
	private String xsl;
	private InputStream xslStream;

	public PostscriptDialogPrinter(String xml, String xsl) {
		super("PostscriptDialogPrinter");
		this.xml = xml;
		this.xsl = xsl;
	}

	public PostscriptDialogPrinter(String xml, InputStream xsl) {
		super("PostscriptDialogPrinter");
		this.xml = xml;
		this.xslStream = xsl;
	}

	@Override
	public void run() {
		File ps = TemporaryFile.create("ps");
		// TemporaryFile hat den Fehler schon gemeldet
		if (ps == null) {
			return;
		}
		try {
			if (xslStream != null) {
				FOPTransformer.getInstance().createPostscript(ps, xml, xslStream);
			} else {
				FOPTransformer.getInstance().createPostscript(ps, xml, xsl);
			}
			DocFlavor flavor = DocFlavor.INPUT_STREAM.POSTSCRIPT;
			PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
			// Null attributes mean only the PostScript flavor filters the services.
			PrintService[] services = PrintServiceLookup.lookupPrintServices(flavor, null);
			// Throwing here lands in the catch below, so a missing PostScript printer ends in the
			// same error dialog as any other failure.
			if (services.length == 0) {
				throw new PrintException("Es ist kein Drucker für PostScript eingerichtet");
			}
			PrintService service = choosePrintService(services, flavor, attributes);
			// null: der Druck wurde im Dialog abgebrochen
			if (service != null) {
				// try-with-resources closes the file stream once print returns or throws.
				try (InputStream in = new FileInputStream(ps)) {
					service.createPrintJob().print(new SimpleDoc(in, flavor, null), attributes);
				}
			}
		} catch (IOException | PrintException | RuntimeException exc) {
			log.error("Drucken fehlgeschlagen", exc);
			// The dialog is posted to the event thread because run executes on this worker thread.
			SwingUtilities.invokeLater(() -> DialogFactory.showExceptionDialog(exc));
		}
	}

	/**
	 * Zeigt den Druckdialog; null, wenn er abgebrochen wird.
	 */
	protected PrintService choosePrintService(PrintService[] services, DocFlavor flavor,
			PrintRequestAttributeSet attributes) {
		PrintService defaultService = PrintServiceLookup.lookupDefaultPrintService();
		// Opens the dialog at screen position 100,100 without a parent and preselects the default
		// service; the options chosen there are stored in attributes, which run then hands to the
		// print job.
		return ServiceUI.printDialog(null, 100, 100, services, defaultService, flavor, attributes);
	}
}
