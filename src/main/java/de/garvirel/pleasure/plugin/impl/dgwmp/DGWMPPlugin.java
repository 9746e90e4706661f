/*
 * Installs a label modifier whose createLabel ignores the parser it is given and always formats
 * with a new DGWMPLabelParser.
 */
package de.garvirel.pleasure.plugin.impl.dgwmp;

import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.service.label.AddressLabelParser;
import de.garvirel.pleasure.plugin.AddressLabelModifier;
import de.garvirel.pleasure.plugin.Plugin;
import de.garvirel.pleasure.plugin.PluginContext;

public class DGWMPPlugin implements Plugin {

	@Override
	public void initialize(PluginContext context) {
		context.setLabelModifier(new DGWMPLabelModifier());
	}

	private class DGWMPLabelModifier implements AddressLabelModifier {

		@Override
		public String createLabel(AddressLabelParser parser, AddressModel address, PersonModel person) {
			// A new parser on every call, so no state is carried between labels.
			parser = new DGWMPLabelParser();
			return parser.createLabel(address, person);
		}
	}
}
