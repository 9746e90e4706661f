/*
 * Holds the id, title and date read as the trimmed text of same-named child elements of one XML
 * element; a missing child leaves its field null.
 */
package de.garvirel.pleasure.plugin.impl.staubli.webimport;

import org.dom4j.Element;

class TransferPreviewModel {
	
	private String date;
	private String id;
	private String title;

	public TransferPreviewModel(Element element) {
		this.id = element.elementTextTrim("id");
		this.title = element.elementTextTrim("title");
		this.date = element.elementTextTrim("date");
	}
	
	public String getDate() {
		return date;
	}
	
	public String getID() {
		return id;
	}
	
	public String getTitle() {
		return title;
	}

}
