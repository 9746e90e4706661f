/*
 * Supplies the Nigerian label layout as a fixed sequence of integer codes, which the inherited
 * createAddressLabel of DefaultAddressLabelParser interprets in the order given.
 */
package de.garvirel.pleasure.backend.service.label.impl;

import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;

public class NigeriaAddressLabelParser extends DefaultAddressLabelParser {

	@Override
	protected String createAddressLabel(AddressModel address, PersonModel person) {
		return createAddressLabel(address, person, new Integer[] { 
				1, 400, 2, 400,
				4, 400, 200, 3,
				8, 400, 200, 6,
				400, 200, 5
		});
	}
}
