/*
 * Address label parser that overrides only the two-argument createAddressLabel. It passes a fixed
 * sequence of integers to the inherited overload, and DefaultAddressLabelParser defines what each
 * value means.
 */
package de.garvirel.pleasure.plugin.impl.grima;

import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.service.label.impl.DefaultAddressLabelParser;

public class GrimaAddressLabelParser extends DefaultAddressLabelParser {
	protected String createAddressLabel(AddressModel address, PersonModel person) {
		return createAddressLabel(address, person, new Integer[] { 210, 1, 400, 210, 4, 400, 210, 2, 400, 210, 8, 3, 400, 200, 5 });
	}
}
