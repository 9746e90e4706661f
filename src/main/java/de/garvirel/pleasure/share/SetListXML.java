/*
 * Lists every customer set from the set manager as XML, one set element each with name, identifier
 * and size, then pretty-prints, logs at debug level and returns it.
 */
package de.garvirel.pleasure.share;

import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;
import de.garvirel.util.XMLUtilities;

import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class SetListXML {
	public String getString() {
		Document document = DocumentHelper.createDocument();
		Element root = document.addElement("sets");
		for(CustomerSet set : SetUtil.getManager().getCustomerSets()) {
			Element setElement = root.addElement("set");
			setElement.addElement("name").setText(set.getName());
			setElement.addElement("identifier").setText(String.valueOf(set.getID()));
			// Size is the number of customer IDs the set holds.
			setElement.addElement("size").setText(String.valueOf(set.size()));
		}
		String xml = XMLUtilities.asPrettyXML(document);
		LogFactory.getLog(getClass()).debug(xml);
		return xml;
	}
}
