/*
 * Starts PDF generation from the document, serialised to an XML string, using the XSL of the given
 * style. Without a style it does nothing.
 */
package de.garvirel.pleasure.assistent.export.postprocess;

import de.garvirel.pleasure.application.HeapTool;
import de.garvirel.pleasure.backend.model.global.StyleModel;
import de.garvirel.pleasure.util.pdf.TmpPDFGenerator;

import org.dom4j.Document;

public class PDFPostProcessor implements PostProcessor {
	private StyleModel style;
	
	public PDFPostProcessor(StyleModel style) {
		this.style = style;
	}

	public void process(Document xml) {
		if(style != null) {
			HeapTool.printMem("Pre-TmpPDFGenerator");
			TmpPDFGenerator generator = new TmpPDFGenerator(xml.asXML(), style.getXsl());
			generator.start();
		}
	}
}
