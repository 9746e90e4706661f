package de.garvirel.pleasure.backend.model.global;

import de.garvirel.pleasure.backend.model.DefaultModel;

public interface NewsletterTypeModel extends DefaultModel {

	/**
	 * Name of the newsletter type.
	 */
	public String getName();

	/**
	 * Name of the newsletter type.
	 */
	public void setName(String name);

	/**
	 * Style applied to newsletters of this type.
	 */
	public StyleModel getStyle();

	public void setStyle(StyleModel style);

	/**
	 * Input for xml image configuration data.
	 */
	public String getImageUploadConfigurationXML();

	/**
	 * Input for xml image configuration data.
	 */
	public void setImageUploadConfigurationXML(String xml);
}
