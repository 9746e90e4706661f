/*
 * Joins the uppercased city and the zip with a bar. For example, city "Mumbai" and zip "400001"
 * give "MUMBAI - 400001", after the street and city part lines.
 */
package de.garvirel.pleasure.backend.service.label.impl;

import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;

public class IndiaAddressLabelParser extends DefaultAddressLabelParser {

	@Override
	protected String createAddressLabel(AddressModel address, PersonModel person) {
		return createAddressLabel(address, person, new Integer[] { //
				PERSON, BREAK, STREET, BREAK, //
				CITYPART, BREAK, //
				UPPERCASE, CITY, BAR, ZIP, BREAK, //
				UPPERCASE, COUNTRY });
	}
}
