/*
 * Lists the continents from the country service, preselecting the continent of the preferred
 * country. The selected Continent goes into a ContinentQuery, or its name becomes the element
 * text. fromXML turns a stored name back into a Continent through the same service, so saved
 * searches hold names rather than objects.
 */
package de.garvirel.pleasure.search.extended.module;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.misc.Continent;
import de.garvirel.pleasure.backend.query.Query;
import de.garvirel.pleasure.backend.query.customer.ContinentQuery;
import de.garvirel.pleasure.backend.service.CountryService;
import de.garvirel.ui.model.CollectionComboBoxModel;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Element;

public class ContinentModule extends AbstractExtendedSearchModule {

	private JComboBox continentComboBox;
	private CountryService service;
	
	public ContinentModule() {
		super("Kontinent", "continent");
		this.continentComboBox = new JComboBox();
		this.service = ModelHelper.getServices().getCountryService();
		// The continent list is read once, when the module is built.
		ComboBoxModel m = new CollectionComboBoxModel(this.service.getContinents());
		this.continentComboBox.setModel(m);
		this.continentComboBox.setSelectedItem(ModelHelper.getPreferences().getCountry().getContinent());
		this.continentComboBox.setOpaque(false);
		this.getContentPanel().add(this.continentComboBox);
	}
	
	
	@Override
	public void toXML(Element xelem) {
		Object o = this.continentComboBox.getSelectedItem();
		// The instanceof test also rejects a null selection. In that case, or when the name is
		// blank, nothing is written.
		if (o instanceof Continent) {
			Continent c = (Continent) o;
			String name = c.getName();
			if (StringUtils.isNotBlank(name)) {
				xelem.setText(name);
			}
		}
	}
	@Override
	public void fromXML(Element xelem) {
		String name = xelem.getTextTrim();
		// Whatever object the service returns for the name, including for an empty name, is passed
		// directly to the combo box as the selection.
		Continent continent = this.service.getContinent(name);
		this.continentComboBox.setSelectedItem(continent);
	}
	
	
	@Override
	public Query getSubQuery() {
		ContinentQuery q = new ContinentQuery();
		Object o = this.continentComboBox.getSelectedItem();
		// With no Continent selected, the query is returned with no continent set.
		if (o instanceof Continent) {
			Continent continent = (Continent) o;
			q.setContinent(continent);
		}
		return q;
	}

}
