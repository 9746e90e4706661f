/*
 * Supplies the Russian label layout as a fixed sequence of integer codes and hands it to the
 * inherited createAddressLabel, which reads the codes in array order.
 */
package de.garvirel.pleasure.backend.service.label.impl;

import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;

public class RussiaAddressLabelParser extends DefaultAddressLabelParser {

	@Override
	protected String createAddressLabel(AddressModel address, PersonModel person) {
		return createAddressLabel(address, person, new Integer[] {
				1, 400, 2, 400,
				4, 400, 300, 200,
				3, 400, 301, 200,
				7, 400, 302, 200,
				6, 400, 200, 5,
				400, 8
		});
	}
}
