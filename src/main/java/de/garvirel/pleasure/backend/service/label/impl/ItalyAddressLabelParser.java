/*
 * Puts the zip, a bar, the uppercased city and the uppercased county on one line. For example,
 * "00100", "Roma" and "RM" give "00100 - ROMA RM".
 */
package de.garvirel.pleasure.backend.service.label.impl;

import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;

public class ItalyAddressLabelParser extends DefaultAddressLabelParser {

	@Override
	protected String createAddressLabel(AddressModel address, PersonModel person) {
		return createAddressLabel(address, person, new Integer[] { //
				PERSON, BREAK, STREET, BREAK, //
				CITYPART, BREAK, ZIP, BAR, UPPERCASE, CITY, UPPERCASE, COUNTY, BREAK, //
				UPPERCASE, COUNTRY });
	}

}
