/*
 * Registers a second export menu action that runs one BetaExportRunner at a time for a fixed
 * corporation. The runner field is non-null from the start of a run until the finish listener
 * clears it. A click during that span only beeps.
 */
package de.garvirel.pleasure.plugin.impl.bsbb.old;

import de.garvirel.event.ProcessAdapter;
import de.garvirel.event.ProcessEvent;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.service.CorporationService;
import de.garvirel.pleasure.plugin.Plugin;
import de.garvirel.pleasure.plugin.PluginContext;
import de.garvirel.pleasure.plugin.util.BetaExportRunner;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class BSBBAccountingExporter2009 implements Plugin {
	private BetaExportRunner runner = null;

	@Override
	public void initialize(PluginContext context) {
		context.registerExportAction(new MenuAction());
	}

	private class MenuAction extends AbstractAction {
		public MenuAction() {
			super("Buchungen exportieren 2009");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			if (runner == null) {
				// export starten
				CorporationService corpService = ModelHelper.getServices()
						.getCorporationService();
				// The corporation is looked up by the fixed ID 10 and passed as the only input to
				// the export runner.
				CorporationModel corp = corpService.getByID(new Long(10));
				runner = new BetaExportRunner(corp);
				// Without this reset, runner would stay non-null after the first run, and every
				// later click would only beep.
				runner.addListener(new ProcessAdapter() {
					public void processFinished(ProcessEvent processEvent) {
						runner = null;

					}
				});
				runner.start();

			} else {
				// läuft schon
				Toolkit.getDefaultToolkit().beep();
			}
		}

	}
}
