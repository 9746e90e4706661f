/*
 * Offers an active or inactive choice and turns it into a CustomerActiveQuery holding the string
 * "true" or "false". Saved searches store the visible label text itself.
 */
package de.garvirel.pleasure.search.extended.module;

import de.garvirel.pleasure.backend.query.Query;
import de.garvirel.pleasure.backend.query.customer.CustomerActiveQuery;

import javax.swing.JComboBox;

import org.dom4j.Element;

public class CustActiveModule extends AbstractExtendedSearchModule {

	private String[] values = new String[] { "aktiv", "inaktiv" };
	private JComboBox comboBox;

	public CustActiveModule() {
		super("Aktiv", "customeractive");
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
		// The stored text selects an entry only if it equals one of the two labels; otherwise the
		// current selection stays.
		this.comboBox.setSelectedItem(xelem.getTextTrim());
	}

	@Override
	public Query getSubQuery() {
		CustomerActiveQuery q = new CustomerActiveQuery();
		// Index 0 gives "true", index 1 gives "false", and any other index leaves the query's
		// active value unset.
		if (this.comboBox.getSelectedIndex() == 0) {
			q.setActive("true");
		} else if (this.comboBox.getSelectedIndex() == 1) {
			q.setActive("false");
		}
		return q;
	}

}
