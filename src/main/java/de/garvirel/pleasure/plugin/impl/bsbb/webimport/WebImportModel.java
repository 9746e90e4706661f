/*
 * Wraps a parsed XML document as an import model by passing it to DefaultImportModel.
 */
package de.garvirel.pleasure.plugin.impl.bsbb.webimport;

import de.garvirel.pleasure.plugin.impl.DefaultImportModel;

import org.dom4j.Document;

public class WebImportModel extends DefaultImportModel {
	public WebImportModel(Document document) {
		super(document);
		document.getRootElement();
	}
}
