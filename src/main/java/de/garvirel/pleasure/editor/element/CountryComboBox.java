/*
 * Fills a combo box with the service's countries, sorted by German name through a German collator,
 * and preselects the country from the preferences. getSelectedModel returns the selection as a
 * Country, or null.
 */
package de.garvirel.pleasure.editor.element;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.misc.Country;
import de.garvirel.ui.model.CollectionComboBoxModel;
import de.garvirel.ui.swing.WJComboBox;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Auswahlbox für Länder, nach deutschem Namen sortiert. Vorausgewählt ist das
 * Land aus den Einstellungen.
 */
public class CountryComboBox extends WJComboBox
{
	public CountryComboBox()
	{
		super();
		// Sorting a new list leaves the service's own list in its original order.
		List<Country> countries = new LinkedList<Country>(ModelHelper.getServices().getCountryService().getList());
		// A German collator sorts umlauts next to their base letters, for example Österreich among
		// the O entries, rather than after Z as a plain string compare would.
		final Collator collator = Collator.getInstance(Locale.GERMAN);
		Collections.sort(countries, new Comparator<Country>()
		{
			public int compare(Country c1, Country c2)
			{
				return collator.compare(c1.getGermanName(), c2.getGermanName());
			}
		});
		setModel(new CollectionComboBoxModel<Country>(countries));
		// Null here makes the box start on the preferences country.
		setSelectedCountry(null);
	}

	/**
	 * Null selects the country from the preferences.
	 */
	public void setSelectedCountry(Country country)
	{
		if (country == null) country = ModelHelper.getPreferences().getCountry();
		setSelectedItem(country);
	}

	public Country getSelectedModel()
	{
		Object o = getSelectedItem();
		// Null comes back whenever the selected item is not a Country, for example when nothing is
		// selected.
		if (o instanceof Country) return (Country)o;
		return null;
	}
}
