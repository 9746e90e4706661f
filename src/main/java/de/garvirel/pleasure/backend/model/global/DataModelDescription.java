/*
 * Stores a named description as a dom4j XML Document, which is read and replaced as a whole.
 */
package de.garvirel.pleasure.backend.model.global;

import de.garvirel.pleasure.backend.model.DefaultModel;

import org.dom4j.Document;

public interface DataModelDescription extends DefaultModel {

	public String getName();

	public void setName(String name);

	public Document getXMLData();

	public void setXMLData(Document data);
}
