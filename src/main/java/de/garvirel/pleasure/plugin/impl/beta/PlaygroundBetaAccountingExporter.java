/*
 * Registers an export action that starts a BetaExportRunner for the default corporation, with
 * revenue account alteration turned off. The runner field allows only one export at a time. Clicks
 * while an export is running just beep, until the runner's processFinished callback clears the
 * field again.
 */
package de.garvirel.pleasure.plugin.impl.beta;

import de.garvirel.event.ProcessAdapter;
import de.garvirel.event.ProcessEvent;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.service.CorporationService;
import de.garvirel.pleasure.plugin.Plugin;
import de.garvirel.pleasure.plugin.PluginContext;
import de.garvirel.pleasure.plugin.util.BetaExportRunner;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Exports debitor invoices of the default corporation via a BetaExportRunner.
 * 
 */
public class PlaygroundBetaAccountingExporter implements Plugin {

	/**
	 * Non-null exactly while an export started here is running; processFinished sets it back to
	 * null.
	 */
	private BetaExportRunner runner = null;
	
	
	
	/**
	 * (Non javadoc)
	 * @see Plugin#initialize(PluginContext)
	 */
	public void initialize(PluginContext context) {
		context.registerExportAction(new MenuAction());
	}	




	private class MenuAction extends AbstractAction {
		
		public MenuAction() {
			super("Debitoren-Rechnungen exportieren");
		}
		
		public void actionPerformed(ActionEvent e) {
			if (runner == null) {
				
				CorporationService service = ModelHelper.getServices().getCorporationService();
				
				runner = new BetaExportRunner(service.getDefaultCorporation());
				runner.setAlterRevenueAccounts(false);
				// The listener is added before start(), so the finish event that clears runner
				// cannot be missed.
				runner.addListener(new ProcessAdapter() {
					@Override
					public void processFinished(ProcessEvent processEvent) {
						runner = null;
					}});
				runner.start();
				
			} else {
				// Signals that an export is already running instead of starting a second one.
				Toolkit.getDefaultToolkit().beep();
			}
		}
	}
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
}
