/*
 * Supplies the South African label layout: a fixed integer code sequence passed unchanged to
 * DefaultAddressLabelParser's three-argument createAddressLabel, which interprets it in order.
 */
package de.garvirel.pleasure.backend.service.label.impl;

import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;

public class SouthAfricaAddressLabelParser extends DefaultAddressLabelParser {

	@Override
	protected String createAddressLabel(AddressModel address, PersonModel person) {
		return createAddressLabel(address, person, new Integer[] {
				1, 400, 2, 400,
				200, 4, 400, 3,
				400, 8, 400, 200,
				5
		});
	}
}
