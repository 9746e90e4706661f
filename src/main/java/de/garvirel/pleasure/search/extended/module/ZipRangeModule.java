/*
 * Reads a postal-code range from two text fields into a ZipRangeQuery and stores both bounds as
 * attributes on the module's element.
 */
package de.garvirel.pleasure.search.extended.module;

import de.garvirel.pleasure.backend.query.Query;
import de.garvirel.pleasure.backend.query.customer.ZipRangeQuery;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.dom4j.Element;

public class ZipRangeModule extends AbstractExtendedSearchModule {

	private JTextField fromField = new JTextField(6);

	private JTextField untilField = new JTextField(6);

	public ZipRangeModule() {

		super("PLZ-Bereich", "ziprange");

		getContentPanel().add(new JLabel("Von:"));
		getContentPanel().add(fromField);
		getContentPanel().add(new JLabel("Bis:"));
		getContentPanel().add(untilField);
	}

	public Query getSubQuery() {
		ZipRangeQuery s = new ZipRangeQuery();
		s.setFrom(fromField.getText());
		s.setUntil(untilField.getText());
		return (s);
	}

	public void toXML(Element xelem) {
		// Unlike the other modules, the bounds are stored as attributes rather than child
		// elements; fromXML reads them back by the same names.
		xelem.addAttribute("from", fromField.getText());
		xelem.addAttribute("until", untilField.getText());
	}

	public void fromXML(Element xelem) {
		// Both attributes must be present, because attribute returns null for a missing one and
		// getText would then be called on null.
		fromField.setText(xelem.attribute("from").getText());
		untilField.setText(xelem.attribute("until").getText());
	}
}
