/*
 * Uses the same element order as the default layout: name block, city part, street, zip with city,
 * then the uppercased foreign country.
 */
package de.garvirel.pleasure.backend.service.label.impl;

import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;

public class GermanyAddressLabelParser extends DefaultAddressLabelParser {

	@Override
	protected String createAddressLabel(AddressModel address, PersonModel person) {
		return createAddressLabel(address, person, new Integer[] { //
				PERSON, BREAK,//
				CITYPART, BREAK,//
				STREET, BREAK, //
				ZIP, CITY, BREAK, //
				UPPERCASE, COUNTRY, });
	}

}
