/*
 * City module that supplies only its label, the element name "city" and a CityQuery, relying on
 * DefaultExtendedSearchModule for the rest.
 */
package de.garvirel.pleasure.search.extended.module;

import de.garvirel.pleasure.backend.query.AbstractDefaultQuery;
import de.garvirel.pleasure.backend.query.customer.CityQuery;

public class CityModule extends DefaultExtendedSearchModule {

	public CityModule() {
		super("Ort/Stadt", "city");
	}

	@Override
	protected AbstractDefaultQuery createQuery() {
		return new CityQuery();
	}

}
