/*
 * Offers a choice of person function, filled once from the person function cache, saves the choice
 * as element text and builds a PersonFunctionQuery from it.
 */
package de.garvirel.pleasure.search.extended.module;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.query.Query;
import de.garvirel.pleasure.backend.query.customer.PersonFunctionQuery;
import de.garvirel.ui.model.CollectionComboBoxModel;

import javax.swing.JComboBox;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Element;

public class PersonFunctionModule extends AbstractExtendedSearchModule {

	private JComboBox functionCombo = new JComboBox();
	
	public PersonFunctionModule() {
		super("Person-Funktion", "personfunction");
		CollectionComboBoxModel model = new CollectionComboBoxModel();
		model.setData(ModelHelper.getPersonFunctionCache().getAll());
		functionCombo.setModel(model);
		functionCombo.setOpaque(false);
		this.getContentPanel().add(functionCombo);
	}

	public void toXML(Element xelem) {
		Object o = functionCombo.getSelectedItem();
		// Only String selections are written, and blank ones are skipped.
		if (o instanceof String) {
			String s = (String) o;
			if (StringUtils.isNotBlank(s)) {
				xelem.setText(s);
			}
		}
	}

	public void fromXML(Element xelem) {
		// Text that matches no item leaves the non-editable combo's selection unchanged.
		functionCombo.setSelectedItem(xelem.getTextTrim());
	}

	public Query getSubQuery() {
		PersonFunctionQuery q = new PersonFunctionQuery();
		Object o = functionCombo.getSelectedItem();
		// The query is always returned; its function is set only when the selection is a String.
		if (o instanceof String) {
			String s = (String) o;
			q.setFunction(s);
		}
		return q;
	}

}
