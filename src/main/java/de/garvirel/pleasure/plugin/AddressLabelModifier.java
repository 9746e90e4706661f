package de.garvirel.pleasure.plugin;

import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.service.label.AddressLabelParser;

/**
 *
 * Modifies the string representation of an address. The result of this method
 * will be displayed in procedure edit label.
 *
 */
public interface AddressLabelModifier {
  /**
   * Returns the label text for address a and person p, built with the given parser.
   */
  String createLabel(AddressLabelParser parser, AddressModel a, PersonModel p);
}
