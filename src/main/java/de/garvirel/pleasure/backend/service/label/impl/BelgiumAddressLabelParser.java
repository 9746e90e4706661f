/*
 * Puts the uppercased city after the zip and the city part after a comma. For example, zip "1000",
 * city "Brussel" and part "Ixelles" give "1000 BRUSSEL, Ixelles".
 */
package de.garvirel.pleasure.backend.service.label.impl;

import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;

public class BelgiumAddressLabelParser extends DefaultAddressLabelParser {

	@Override
	protected String createAddressLabel(AddressModel address, PersonModel person) {
		return createAddressLabel(address, person, new Integer[] { PERSON, BREAK, STREET, BREAK, //
				ZIP, UPPERCASE, CITY, COMMA, CITYPART, BREAK, UPPERCASE, COUNTRY, }); // Belgium
	}

}
