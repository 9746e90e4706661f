/*
 * Offers a choice between company and private person and turns it into a CustomerPrivateQuery
 * flag. Saved searches store the visible label text itself.
 */
package de.garvirel.pleasure.search.extended.module;

import de.garvirel.pleasure.backend.query.Query;
import de.garvirel.pleasure.backend.query.customer.CustomerPrivateQuery;

import javax.swing.JComboBox;

import org.dom4j.Element;

public class CustPrivateModule extends AbstractExtendedSearchModule {

	private String[] values = new String[] { "Firma", "Privatperson" };
	private JComboBox comboBox;

	public CustPrivateModule() {
		super("Firma/Privatperson", "customeractive");
		this.comboBox = new JComboBox(this.values);
		this.comboBox.setOpaque(false);
		this.getContentPanel().add(this.comboBox);
	}

	@Override
	public void toXML(Element xelem) {
		xelem.setText((String)this.comboBox.getSelectedItem());
	}

	@Override
	public void fromXML(Element xelem) {
		// The stored text must equal "Firma" or "Privatperson" exactly to change the selection.
		this.comboBox.setSelectedItem(xelem.getTextTrim());
	}

	@Override
	public Query getSubQuery() {
		CustomerPrivateQuery q = new CustomerPrivateQuery();
		// Index 0 ("Firma") sets private to false and index 1 sets it to true; any other index
		// leaves the flag untouched.
		if (this.comboBox.getSelectedIndex() == 0) {
			q.setPrivate(false);
		} else if (this.comboBox.getSelectedIndex() == 1) {
			q.setPrivate(true);
		}
		return q;
	}

}
