/*
 * Base for text-field search options: a value field plus an "exakt" check box whose state is saved
 * to and read from XML. Each subclass only supplies the query object through createQuery, and
 * getSubQuery fills it with the text and the wildcard flag.
 */
package de.garvirel.pleasure.search.extended.module;

import de.garvirel.pleasure.backend.query.AbstractDefaultQuery;
import de.garvirel.pleasure.backend.query.Query;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Attribute;
import org.dom4j.Element;

public abstract class DefaultExtendedSearchModule extends AbstractExtendedSearchModule {

	private JTextField valueField = new JTextField(16);
	private JCheckBox exactCheckBox = new JCheckBox("exakt");
	
	public DefaultExtendedSearchModule(String name, String xmlElementName) {
		super(name, xmlElementName);
		getContentPanel().add(valueField);
		getContentPanel().add(Box.createHorizontalStrut(4));
		getContentPanel().add(exactCheckBox);
	}
	
	public void setUseWildCards(boolean b) {
		// Wildcards and the exact box are inverse: setUseWildCards(false) ticks the box, and
		// getSubQuery then turns wildcards off.
		exactCheckBox.setSelected(!b);
	}
	
	public void toXML(Element xelem) {
		String s = valueField.getText();
		if (StringUtils.isNotBlank(s)) {
			xelem.setText(s);
		}
		if (exactCheckBox.isSelected()) {
			xelem.addAttribute("exact", "true");
		}
	}

	public void fromXML(Element xelem) {
		valueField.setText(xelem.getTextTrim());
		// With no "exact" attribute the box keeps its current state, such as the exact default set
		// by a subclass; any value other than "true" clears it.
		Attribute att = xelem.attribute("exact");
		if (att != null) {
			exactCheckBox.setSelected("true".equals(att.getText()));
		}
	}
	
	public final Query getSubQuery() {
		AbstractDefaultQuery query = createQuery();
		query.setText(valueField.getText());
		query.setUseWildcards(!exactCheckBox.isSelected());
		return query;
	}

	protected abstract AbstractDefaultQuery createQuery();
	
}
