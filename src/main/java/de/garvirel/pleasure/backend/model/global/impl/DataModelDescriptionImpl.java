/*
 * Stores a named export description whose XML document is kept as text in the xml field.
 * getXMLData parses that text into a dom4j Document on every call, and setXMLData serializes a
 * Document back into the text.
 */
package de.garvirel.pleasure.backend.model.global.impl;

import de.garvirel.pleasure.application.PleasureEntityResolver;
import de.garvirel.pleasure.backend.model.AbstractDefaultModel;
import de.garvirel.pleasure.backend.model.global.DataModelDescription;

import java.io.StringReader;

import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;

/**
 * Gespeicherte Export-Beschreibung. Das XML Dokument wird als Text in der Property xml abgelegt.
 */
public class DataModelDescriptionImpl extends AbstractDefaultModel implements DataModelDescription {

	private String name = null;
	private String xml = null;

	@Override
	public String toString() {
		return name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Document getXMLData() {
		// No stored text yields null rather than an empty document.
		if (xml == null)
			return null;
		// Each call parses anew, so the returned Document is a fresh object. Edits to it are kept
		// only once it is passed back to setXMLData.
		try {
			// Die Export-DTD wird lokal aufgeloest.
			SAXReader reader = new SAXReader();
			reader.setEntityResolver(PleasureEntityResolver.getInstance());
			return reader.read(new StringReader(xml));
		} catch (DocumentException e) {
			// Parse errors are logged with getID() and become null, so callers cannot tell
			// malformed text from no text.
			LogFactory.getLog(getClass()).error("invalid xml in data model description " + getID(), e);
			return null;
		}
	}

	public void setXMLData(Document data) {
		// Null clears the stored text; otherwise asXML() writes the whole document into one
		// string.
		xml = data == null ? null : data.asXML();
	}

	private String getXml() {
		return xml;
	}

	private void setXml(String xml) {
		this.xml = xml;
	}
}
