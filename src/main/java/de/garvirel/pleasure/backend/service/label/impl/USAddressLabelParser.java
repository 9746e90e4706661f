/*
 * Supplies the US label layout as an ordered array of integer codes and passes it to the inherited
 * createAddressLabel, which interprets the codes.
 */
package de.garvirel.pleasure.backend.service.label.impl;

import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;

public class USAddressLabelParser extends DefaultAddressLabelParser {

	@Override
	protected String createAddressLabel(AddressModel address, PersonModel person) {
		return createAddressLabel(address, person, new Integer[] {
				200, 1, 400, 200,
				2, 400, 200, 4,
				400, 200, 3, 200,
				6, 8, 400, 200,
				5
		});
	}
}
