/*
 * Holds the id, title and date read and trimmed from the child elements of one transfer element; a
 * missing child leaves its field null.
 */
package de.garvirel.pleasure.plugin.impl.ursinawuermli;

import org.dom4j.Element;

class TransferPreviewModel
{
	private String date;
	private String id;
	private String title;
	
	public TransferPreviewModel(Element element)
	{
		id = element.elementTextTrim("id");
		title = element.elementTextTrim("title");
		date = element.elementTextTrim("date");
	}
	
	public String getDate()
	{
		return date;
	}
	
	public String getID()
	{
		return id;
	}
	
	public String getTitle()
	{
		return title;
	}
}
