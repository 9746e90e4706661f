/*
 * Lets the user type a raw SQL statement that is saved as element text and handed unchanged to a
 * PlainSQLQuery.
 */
package de.garvirel.pleasure.search.extended.module;

import de.garvirel.pleasure.backend.query.Query;
import de.garvirel.pleasure.backend.query.customer.PlainSQLQuery;
import de.garvirel.pleasure.gui.GUI;

import javax.swing.JTextArea;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Element;

public class PlainSQLModule extends AbstractExtendedSearchModule {

	private JTextArea valueField = new JTextArea(5, 45);
	
	public PlainSQLModule() {
		super("Spezial-SQL", "sql");
		
		// The field starts with a sample statement showing the expected shape, a select of
		// customer_id values.
		String s = "select customer_id from address where lower(street) like lower('%somename%')";
		valueField.setText(s);
		valueField.setLineWrap(true);
		this.getContentPanel().add(GUI.getFactory().createScrollPane(valueField));
	}
	
	public void toXML(Element xelem) {
		String s = valueField.getText();
		if (StringUtils.isNotBlank(s)) {
			xelem.setText(s);
		}
	}

	public void fromXML(Element xelem) {
		// Loading trims the stored text, while saving keeps it as typed.
		valueField.setText(xelem.getTextTrim());
	}
	
	public Query getSubQuery() {
		PlainSQLQuery q = new PlainSQLQuery();
		q.setSQLString(valueField.getText());		
		return q;
	}

}
