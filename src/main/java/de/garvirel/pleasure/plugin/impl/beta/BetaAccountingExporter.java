/*
 * Registers one export menu action that runs a WinLineExportRunner over four ressorts with fixed
 * IDs, with three addMwstMapping entries. The runner field also marks a run as busy. While it is
 * set, further clicks only beep. The processFinished listener clears it again, so only one export
 * runs at a time.
 */
package de.garvirel.pleasure.plugin.impl.beta;

import de.garvirel.event.ProcessAdapter;
import de.garvirel.event.ProcessEvent;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.backend.service.RessortService;
import de.garvirel.pleasure.plugin.Plugin;
import de.garvirel.pleasure.plugin.PluginContext;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class BetaAccountingExporter implements Plugin {
	
	private WinLineExportRunner runner = null ;
	
	public void initialize(PluginContext context) {
		context.registerExportAction(new MenuAction());
	}
	
	private class MenuAction extends AbstractAction {
		
		public MenuAction() {
			super("Buchungen exportieren");
		}
		
		public void actionPerformed(ActionEvent e) {
			if (runner == null) {
				RessortService service = ModelHelper.getServices().getRessortService();
				// Looked up by IDs 10, 70, 20 and 50 in this order, which is the order the runner
				// receives them.
				RessortModel[] ressorts = {
					service.getByID(new Long(10)),
					service.getByID(new Long(70)),
					service.getByID(new Long(20)),
					service.getByID(new Long(50))
				};
				runner = new WinLineExportRunner(ressorts);
				// Each call pairs a rate value with the code string the runner uses for it.
				runner.addMwstMapping(0.19, "U#9");
				runner.addMwstMapping(0.16, "U#8");
				runner.addMwstMapping(0.07, "U#2");
				runner.addListener(new ProcessAdapter() {
					@Override
					public void processFinished(ProcessEvent processEvent) {
						// Clearing the field is the only thing that re-enables starting. A runner
						// that never reports finishing leaves the action beeping.
						runner = null ;
					}
				});
				runner.start();
			} else {
				Toolkit.getDefaultToolkit().beep();
			}
		}
	}
}
