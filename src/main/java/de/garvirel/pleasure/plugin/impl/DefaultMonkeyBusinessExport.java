/*
 * Registers one export menu action for each corporation the corporation service returns, and
 * labels each action with that corporation's name. Choosing an action starts a new MBExportRunner
 * thread for its corporation, so each click begins a separate run.
 */
package de.garvirel.pleasure.plugin.impl;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.plugin.Plugin;
import de.garvirel.pleasure.plugin.PluginContext;
import de.garvirel.pleasure.plugin.util.MBExportRunner;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;

public class DefaultMonkeyBusinessExport implements Plugin {
	
	public void initialize(PluginContext context) {
		// The corporation list is read only here, at initialization. A corporation added later
		// gets no action until the plugin is initialized again.
		List<CorporationModel> corporations = ModelHelper.getServices().getCorporationService().getAll();
		for (CorporationModel corporation : corporations) {
			context.registerExportAction(new MenuAction(corporation));
		}
	}
	
	private class MenuAction extends AbstractAction {
		
		private CorporationModel corporation ;
		
		public MenuAction(CorporationModel m) {
			super("Buchungen exportieren (" + m.getName() + ")");
			this.corporation = m ;
		}
		
		public void actionPerformed(ActionEvent e) {
			Thread runner = new MBExportRunner(corporation);
			runner.start();
		}
	}
}
