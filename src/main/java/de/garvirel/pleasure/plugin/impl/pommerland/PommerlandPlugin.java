/*
 * Plugin entry point that, on initialization, registers a booking export menu action and a
 * web-shop dashboard module with the plugin context and installs the fixed DPD settings.
 */
package de.garvirel.pleasure.plugin.impl.pommerland;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.plugin.Plugin;
import de.garvirel.pleasure.plugin.PluginContext;
import de.garvirel.pleasure.plugin.impl.pommerland.webshop.WebShopDashboardModule;
import de.garvirel.pleasure.plugin.util.MBExportRunner;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class PommerlandPlugin implements Plugin {

	public PommerlandPlugin() {
	}

	@Override
	public void initialize(PluginContext context) {
		context.registerExportAction(new MenuAction());
		context.registerDashboardModule(new WebShopDashboardModule());
		context.setDPDSettings(new KgpDPDSettings());
	}

	private class MenuAction extends AbstractAction {
		public MenuAction() {
			super("Beispielhof: Buchungen exportieren");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Exports always use the corporation with ID 20; the export runs on its own thread so
			// the action handler returns at once.
			CorporationModel corporation = ModelHelper.getServices().getCorporationService().getByID(20);
			Thread runner = new MBExportRunner(corporation);
			runner.start();
		}
	}
}
