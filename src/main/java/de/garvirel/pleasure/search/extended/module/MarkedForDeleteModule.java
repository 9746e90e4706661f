/*
 * Offers a "Ja"/"Nein" choice, saved as that label text, and turns it into a MarkedForDeleteQuery.
 */
package de.garvirel.pleasure.search.extended.module;

import de.garvirel.pleasure.backend.query.Query;
import de.garvirel.pleasure.backend.query.customer.MarkedForDeleteQuery;

import javax.swing.JComboBox;

import org.dom4j.Element;

public class MarkedForDeleteModule extends AbstractExtendedSearchModule {

	private String[] values = {"Ja", "Nein"};
	private JComboBox comboBox = new JComboBox(values);
	
	public MarkedForDeleteModule() {
		super("Vorgemerkt zum Löschen", "markedfordelete");
		comboBox.setOpaque(false);
		this.getContentPanel().add(comboBox);
	}

	public void toXML(Element xelem) {
		xelem.setText((String) comboBox.getSelectedItem());
	}

	public void fromXML(Element xelem) {
		// Text other than the two labels matches no item, and a non-editable JComboBox then keeps
		// its current selection.
		comboBox.setSelectedItem(xelem.getTextTrim());
	}

	public Query getSubQuery() {
		MarkedForDeleteQuery query;
		// Index 0 is "Ja", giving true; any other index, including -1 with nothing selected, gives
		// false.
		if (comboBox.getSelectedIndex() == 0) {
			query = new MarkedForDeleteQuery(true); //Ja
		} else {
			query = new MarkedForDeleteQuery(false); //Nein
		}
		return query;
	}

}
