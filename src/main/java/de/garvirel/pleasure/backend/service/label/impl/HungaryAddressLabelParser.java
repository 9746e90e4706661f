/*
 * Uppercases every line except the zip, including the whole name block. The city comes before the
 * city part and the street, and the zip stands alone.
 */
package de.garvirel.pleasure.backend.service.label.impl;

import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;

public class HungaryAddressLabelParser extends DefaultAddressLabelParser {

	@Override
	protected String createAddressLabel(AddressModel address, PersonModel person) {
		return createAddressLabel(address, person, new Integer[] { //
				UPPERCASE, PERSON, BREAK, //
				UPPERCASE, CITY, BREAK, //
				UPPERCASE, CITYPART, BREAK, //
				UPPERCASE, STREET, BREAK, //
				ZIP, BREAK, //
				UPPERCASE, COUNTRY, });
	}

}
