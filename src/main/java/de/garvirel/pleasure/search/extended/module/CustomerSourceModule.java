/*
 * Lets the user pick a customer source from a combo box, saves that choice as element text and
 * restores it, and builds a CustomerSourceQuery from it.
 */
package de.garvirel.pleasure.search.extended.module;

import de.garvirel.pleasure.backend.query.Query;
import de.garvirel.pleasure.backend.query.customer.CustomerSourceQuery;
import de.garvirel.pleasure.editor.element.CustomerSourceComboBox;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Element;

public class CustomerSourceModule extends AbstractExtendedSearchModule {

	private CustomerSourceComboBox sourceCombo = new CustomerSourceComboBox(false);

	public CustomerSourceModule() {
		super("Quelle", "source");
		sourceCombo.setOpaque(false);
		this.getContentPanel().add(sourceCombo);
	}

	public void toXML(Element xelem) {
		String s = sourceCombo.getSelectedSource();
		// A blank selection writes no text, so fromXML later reads an empty string.
		if (StringUtils.isNotBlank(s)) {
			xelem.setText(s);
		}
	}

	public void fromXML(Element xelem) {
		sourceCombo.setSelectedItem(xelem.getTextTrim());
	}

	public Query getSubQuery() {
		CustomerSourceQuery s = new CustomerSourceQuery();
		// The query is built even when no source is picked.
		s.setText(sourceCombo.getSelectedSource());
		return s;
	}

}
