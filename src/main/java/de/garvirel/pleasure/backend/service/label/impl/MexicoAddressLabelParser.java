/*
 * Writes the zip, the uppercased city, a comma and the uppercased county on one line. For example,
 * "72000", "Puebla" and "Pue." give "72000 PUEBLA, PUE.".
 */
package de.garvirel.pleasure.backend.service.label.impl;

import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;

public class MexicoAddressLabelParser extends DefaultAddressLabelParser {

	@Override
	protected String createAddressLabel(AddressModel address, PersonModel person) {
		return createAddressLabel(address, person, new Integer[] { //
				PERSON, BREAK, STREET, BREAK, //
				CITYPART, BREAK, ZIP, //
				UPPERCASE, CITY, COMMA, //
				UPPERCASE, COUNTY, BREAK, //
				UPPERCASE, COUNTRY });
	}
}
