/*
 * Puts street, city part, uppercased city and uppercased county each on their own line, then the
 * zip alone, then the uppercased foreign country.
 */
package de.garvirel.pleasure.backend.service.label.impl;

import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;

public class GBAddressLabelParser extends DefaultAddressLabelParser {

	@Override
	protected String createAddressLabel(AddressModel address, PersonModel person) {
		return createAddressLabel(address, person, new Integer[] { //
				PERSON, BREAK, STREET, BREAK, //
				CITYPART, BREAK, //
				UPPERCASE, CITY, BREAK, //
				UPPERCASE, COUNTY, BREAK, //
				ZIP, BREAK, //
				UPPERCASE, COUNTRY, });
	}

}
