/*
 * Holds an error XML document with a title and an optional description, built at construction;
 * getString pretty-prints it, and a null description leaves its element out.
 */
package de.garvirel.pleasure.share;

import de.garvirel.util.XMLUtilities;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class ErrorXML {
	private Document document;

	public ErrorXML(String title, String description) {
		document = DocumentHelper.createDocument();
		Element root = document.addElement("error");
		root.addElement("title").setText(title);
		if(description != null) {
			root.addElement("description").setText(description);
		}
	}

	public String getString() {
		return XMLUtilities.asPrettyXML(document);
	}
}
