/*
 * Supplies the Venezuelan label layout as a fixed integer code sequence for the inherited
 * createAddressLabel; reordering or editing the codes changes the label that is produced.
 */
package de.garvirel.pleasure.backend.service.label.impl;

import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;

public class VenezuelaAddressLabelParser extends DefaultAddressLabelParser {

	@Override
	protected String createAddressLabel(AddressModel address, PersonModel person) {
		return createAddressLabel(address, person, new Integer[] {
				200, 1, 400, 200,
				7, 400, 200, 2,
				400, 200, 3, 101,
				200, 4, 102, 8,
				101, 200, 6, 400,
				200, 5
		});
	}
}
