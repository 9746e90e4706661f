package de.garvirel.pleasure.util.pdf;

import de.garvirel.event.StatusListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.pdfbox.exceptions.COSVisitorException;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.util.PDFMergerUtility;

/**
 * Fügt PDF-Dateien in der Reihenfolge der Collection zu einer Zieldatei zusammen. Die Arbeit
 * geschieht im Konstruktor; der Fortschritt wird, falls gegeben, an den StatusListener gemeldet.
 */
public class PDFConcat {
	private static final Log log = LogFactory.getLog(PDFConcat.class);

	public PDFConcat(Collection<File> files, File destination) {
		this(files, destination, null);
	}

	/**
	 * @throws IllegalStateException wenn eine Datei nicht gelesen oder das Ziel nicht geschrieben
	 *             werden kann
	 */
	public PDFConcat(Collection<File> files, File destination, StatusListener listener) {
		if (listener != null) {
			listener.setStatus("PDFs zusammenfügen ...");
			// The maximum is the number of files; setStatus(++i) then reports 1 to n after each
			// appended file.
			listener.setMaxValue(files.size());
		}
		// Every loaded source is collected here so the finally block can close it, also when a
		// later file fails to load.
		List<PDDocument> sources = new ArrayList<PDDocument>();
		PDDocument result = new PDDocument();
		try {
			PDFMergerUtility merger = new PDFMergerUtility();
			int i = 0;
			for (File file : files) {
				// die Quellen bleiben bis zum Speichern offen, das Ergebnis verweist auf sie
				PDDocument source = PDDocument.load(file);
				sources.add(source);
				merger.appendDocument(result, source);
				if (listener != null) {
					listener.setStatus(++i);
				}
			}
			// Saving happens after all appends, while every source is still open.
			result.save(destination);
		} catch (IOException | COSVisitorException exc) {
			throw new IllegalStateException("PDFs konnten nicht zusammengefügt werden: " + destination, exc);
		} finally {
			// The result joins the list so one loop closes everything; a failing close is only
			// logged, so the remaining documents are still closed.
			sources.add(result);
			for (PDDocument document : sources) {
				try {
					document.close();
				} catch (IOException exc) {
					log.warn("PDF konnte nicht geschlossen werden", exc);
				}
			}
		}
	}
}
