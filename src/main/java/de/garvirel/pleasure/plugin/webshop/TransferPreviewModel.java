package de.garvirel.pleasure.plugin.webshop;

import org.dom4j.Element;

public class TransferPreviewModel {

	private String date;
	private String id;
	private String title;
	
	public TransferPreviewModel(Element element) {
		// Missing child elements leave these fields null.
		id = element.elementTextTrim("id");
		title = element.elementTextTrim("title");
		date = element.elementTextTrim("date");
	}
	
	/**
	 * Returns the date of this item.
	 * @return String
	 */
	public String getDate() {
		return date;
	}
	/**
	 * Returns the id of this item.
	 * @return String
	 */
	public String getID() {
		return id;
	}
	/**
	 * Returns the title of this item.
	 * @return String
	 */
	public String getTitle() {
		return title;
	}
}
