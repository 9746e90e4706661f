/*
 * Lists the countries from the country service, preselecting the preferred country. The selected
 * Country goes into a CountryQuery as its ISO code, or the ISO code becomes the element text.
 * fromXML looks the stored code up again through the country service, so saved searches hold codes
 * rather than objects.
 */
package de.garvirel.pleasure.search.extended.module;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.misc.Country;
import de.garvirel.pleasure.backend.query.Query;
import de.garvirel.pleasure.backend.query.customer.CountryQuery;
import de.garvirel.pleasure.backend.service.CountryService;
import de.garvirel.ui.model.CollectionComboBoxModel;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Element;

public class CountryModule extends AbstractExtendedSearchModule {

	private JComboBox countryComboBox;
	private CountryService countryService;
	
	public CountryModule() {
		super("Land", "country");
		this.countryComboBox = new JComboBox();
		this.countryService = ModelHelper.getServices().getCountryService();
		
		// The country list is read once, when the module is built.
		ComboBoxModel m = new CollectionComboBoxModel(this.countryService.getList());
		this.countryComboBox.setModel(m);
		this.countryComboBox.setSelectedItem(ModelHelper.getPreferences().getCountry());
		this.countryComboBox.setOpaque(false);
		this.getContentPanel().add(this.countryComboBox);
	}

	
	@Override
		public void toXML(Element xelem) {
			Object o = this.countryComboBox.getSelectedItem();
			// A null selection fails the instanceof test, and a blank ISO code is skipped, so in
			// either case the element gets no text.
			if (o instanceof Country) {
				Country c = (Country) o;
				String iso = c.getISO();
				if (StringUtils.isNotBlank(iso)) {
					xelem.setText(iso);
				}
			}
		}
		@Override
		public void fromXML(Element xelem) {
			String iso = xelem.getTextTrim();
			// An element without text is looked up as an empty ISO code, and the lookup result is
			// selected as it is.
			Country c = ModelHelper.getServices().getCountryService().getByISOCode(iso);
			this.countryComboBox.setSelectedItem(c);
		}
		
		
		@Override
		public Query getSubQuery() {
			CountryQuery q = new CountryQuery();
			Object o = this.countryComboBox.getSelectedItem();
			// With nothing selected, the query keeps no country code. A blank ISO code, unlike in
			// toXML, is still passed on.
			if (o instanceof Country) {
				Country c = (Country) o;
				String iso = c.getISO();
				q.setCountryCode(iso);
			}
			return q;
		}
}
