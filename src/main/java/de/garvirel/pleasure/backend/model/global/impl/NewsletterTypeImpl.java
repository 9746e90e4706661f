/*
 * Holds a newsletter type's name, its style and an image-upload configuration kept as an XML
 * string; toString yields the name, so lists can show it.
 */
package de.garvirel.pleasure.backend.model.global.impl;

import de.garvirel.pleasure.backend.model.AbstractDefaultModel;
import de.garvirel.pleasure.backend.model.global.NewsletterTypeModel;
import de.garvirel.pleasure.backend.model.global.StyleModel;

public class NewsletterTypeImpl extends AbstractDefaultModel implements NewsletterTypeModel
{
	private String name = null;
	private StyleModel style = null;

	/**
	 * Stored as raw text and not parsed here; null until set.
	 */
	private String imageUploadConfigurationXML;

	public NewsletterTypeImpl()
	{
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public StyleModel getStyle()
	{
		return style;
	}

	public void setStyle(StyleModel style)
	{
		this.style = style;
	}

	public String getImageUploadConfigurationXML()
	{
		return imageUploadConfigurationXML;
	}

	public void setImageUploadConfigurationXML(String imageUploadConfigurationXML)
	{
		this.imageUploadConfigurationXML = imageUploadConfigurationXML;
	}

	/**
	 * Returns null while no name is set.
	 */
	public String toString()
	{
		return name;
	}
}
