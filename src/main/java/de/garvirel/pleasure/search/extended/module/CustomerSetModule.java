/*
 * Offers a customer-set choice in the extended search and turns the set picked in the combo box
 * into a CustomerSetQuery.
 */
package de.garvirel.pleasure.search.extended.module;

import de.garvirel.pleasure.assistent.export.dialog.view.source.CustomerSetComboBox;
import de.garvirel.pleasure.backend.query.Query;
import de.garvirel.pleasure.backend.query.customer.CustomerSetQuery;

import org.dom4j.Element;

public class CustomerSetModule extends AbstractExtendedSearchModule {

	private CustomerSetComboBox comboBox = new CustomerSetComboBox(true);
	
	public CustomerSetModule() {
		super("Kunden-Set", "customerset");
		getContentPanel().add(comboBox);
	}
	
	public Query getSubQuery() {
		CustomerSetQuery s = new CustomerSetQuery();
		// The set is read when this is called, so each call reflects the current selection in the
		// combo box.
		s.setCustomerSet(comboBox.getSelectedSet());
		return s;
	}
	
	public void toXML(Element xelem) { }
	public void fromXML(Element xelem) { }

}
