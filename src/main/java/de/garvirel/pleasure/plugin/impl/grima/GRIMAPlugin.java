/*
 * Plugin that registers an accounting export action. When the action is triggered it loads the
 * corporation with ID 10 and starts a GrimaMBExportRunner with debitor account substitution turned
 * off. It also holds an address label modifier that formats labels with GrimaAddressLabelParser.
 */
package de.garvirel.pleasure.plugin.impl.grima;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.service.label.AddressLabelParser;
import de.garvirel.pleasure.plugin.AddressLabelModifier;
import de.garvirel.pleasure.plugin.Plugin;
import de.garvirel.pleasure.plugin.PluginContext;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class GRIMAPlugin implements Plugin {

	public void initialize(PluginContext context) {
		context.registerExportAction(new ExportMenuAction());
	}

	private class ExportMenuAction extends AbstractAction {
		public ExportMenuAction() {
			super("Buchungen exportieren");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// The corporation is looked up again with the fixed ID on every trigger.
			CorporationModel corporation = ModelHelper.getServices().getCorporationService().getByID(10);

			GrimaMBExportRunner runner = new GrimaMBExportRunner(corporation);
			// With substitution off, debitor entries keep their own account numbers in the debit
			// and credit columns.
			runner.setSubstituteDebitorAccounts(false);
			// The export runs on its own thread, so actionPerformed returns at once.
			runner.start();
		}
	}

	// ADDRESS LABELS
	private class LowerCaseLabelModifier implements AddressLabelModifier {
		@Override
		public String createLabel(AddressLabelParser parser, AddressModel address, PersonModel person) {
			// The parser passed in is replaced, so labels always come from GrimaAddressLabelParser
			// whatever the caller supplies.
			parser = new GrimaAddressLabelParser();

			return parser.createLabel(address, person);
		}
	}
}
