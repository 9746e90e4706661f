package de.garvirel.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.UncheckedIOException;

import org.dom4j.Document;
import org.dom4j.Node;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

/**
 * Ausgabe von dom4j-Dokumenten: eingerückt als String oder als UTF-8-Datei.
 */
public class XMLUtilities {

	/**
	 * Eingerückt, aber ohne Texte zu kürzen: Leerzeichen und Zeilenumbrüche in Texten bleiben
	 * erhalten, weil die Dateien weiterverarbeitet werden (XSL, SEPA).
	 */
	private static OutputFormat format() {
		// Two-space indent with newlines between elements, encoding UTF-8.
		OutputFormat format = new OutputFormat("  ", true, "UTF-8");
		// No blank line after the XML declaration.
		format.setNewLineAfterDeclaration(false);
		return format;
	}

	/**
	 * Das Dokument oder Element als eingerücktes XML.
	 */
	public static String asPrettyXML(Node node) {
		// The string only carries the UTF-8 declaration; its bytes are encoded when the caller
		// writes it.
		StringWriter out = new StringWriter();
		try {
			XMLWriter writer = new XMLWriter(out, format());
			// XMLWriter buffers, so without flush the output could be incomplete.
			writer.write(node);
			writer.flush();
		} catch (IOException e) {
			// a StringWriter does not fail
			throw new UncheckedIOException(e);
		}
		return out.toString();
	}

	/**
	 * Speichert das Dokument UTF-8-kodiert in die Datei.
	 */
	public static void save(Document document, File file) throws IOException {
		// Written to a byte stream, so the bytes match the declared UTF-8; the try closes the
		// file.
		try (OutputStream out = new FileOutputStream(file)) {
			XMLWriter writer = new XMLWriter(out, format());
			writer.write(document);
			writer.flush();
		}
	}
}
