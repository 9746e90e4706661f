/*
 * Defines how a label is made: it turns an address and a person into the text of a postal label.
 */
package de.garvirel.pleasure.backend.service.label;

import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;

public interface AddressLabelParser {

	String createLabel(AddressModel baseAddress, PersonModel person);

}
