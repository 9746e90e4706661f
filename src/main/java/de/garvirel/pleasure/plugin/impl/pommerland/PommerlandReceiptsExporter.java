/*
 * Plugin that registers only the booking export menu action, with the same label and behaviour as
 * the export action of PommerlandPlugin.
 */
package de.garvirel.pleasure.plugin.impl.pommerland;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.plugin.Plugin;
import de.garvirel.pleasure.plugin.PluginContext;
import de.garvirel.pleasure.plugin.util.MBExportRunner;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class PommerlandReceiptsExporter implements Plugin {

	public PommerlandReceiptsExporter() {
	}

	@Override
	public void initialize(PluginContext context) {
		context.registerExportAction(new MenuAction());
	}

	private class MenuAction extends AbstractAction {
		public MenuAction() {
			super("Beispielhof: Buchungen exportieren");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Loads the corporation with ID 20 and starts an MBExportRunner thread for it, leaving
			// the calling thread free.
			CorporationModel corporation = ModelHelper.getServices().getCorporationService().getByID(20);
			Thread runner = new MBExportRunner(corporation);
			runner.start();
		}
	}
}
