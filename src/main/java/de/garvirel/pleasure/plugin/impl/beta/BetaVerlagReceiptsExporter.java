/*
 * Registers one export action that runs an MBExportRunner for the corporation with ID 10, in test
 * mode and without substituting debitor accounts.
 */
package de.garvirel.pleasure.plugin.impl.beta;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.plugin.Plugin;
import de.garvirel.pleasure.plugin.PluginContext;
import de.garvirel.pleasure.plugin.util.MBExportRunner;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class BetaVerlagReceiptsExporter implements Plugin {

	
	@Override
	public void initialize(PluginContext context) {
		context.registerExportAction(new MenuAction());	
	}

	
	/**
	 * Menu entry registered in initialize; each click looks up the corporation and builds and
	 * starts a new runner with these fixed settings.
	 */
	private class MenuAction extends AbstractAction {
		public MenuAction() {
			super("beta Verlag: Buchungen exportieren");
		}
		@Override
		public void actionPerformed(ActionEvent e) {
			CorporationModel corporation = ModelHelper.getServices().getCorporationService().getByID(10); // beta-verlag
			MBExportRunner runner = new MBExportRunner(corporation);
			runner.setTestMode(true);
			runner.setSubstituteDebitorAccounts(false);
			runner.start();
		}
	}
	
	
}
