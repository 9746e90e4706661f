/*
 * Joins the city part and the uppercased city with a comma, for example "Shibuya, TOKYO". The zip
 * goes on its own line before the country.
 */
package de.garvirel.pleasure.backend.service.label.impl;

import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;

public class JapanAddressLabelParser extends DefaultAddressLabelParser {

	@Override
	protected String createAddressLabel(AddressModel address, PersonModel person) {
		return createAddressLabel(address, person, new Integer[] { //
				PERSON, BREAK, STREET, BREAK, //
				CITYPART, COMMA, UPPERCASE, CITY, BREAK, //
				ZIP, BREAK, //
				UPPERCASE, COUNTRY });
	}

}
