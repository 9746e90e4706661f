/*
 * Adds one export menu action that runs a debit-invoice export for the corporation loaded by ID
 * 20, with debit-account shortening on and revenue-account altering off. The runner field also
 * serves as a busy flag: a click sets it and starts the export, the process-finished listener
 * clears it, and a click while it is set only beeps.
 */
package de.garvirel.pleasure.plugin.impl.beta;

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

/**
 * Plugin zum Export von Debitorenrechnungen
 *
 */
public class GHEGAccountingExporter2009 implements Plugin {

	/**
	 * Non-null from the moment an export starts until its processFinished callback runs; this is
	 * what blocks a second concurrent export.
	 */
	private BetaExportRunner runner = null;
	
	@Override
	public void initialize(PluginContext context) {
		
		context.registerExportAction(new MenuAction());

	}

	private class MenuAction extends AbstractAction {

		public MenuAction() {
			super("Debitoren-Rechnungen exportieren (GHEG)");
		}

		public void actionPerformed(ActionEvent e) {
			
	    	// nur ein Export gleichzeitig, sonst Warnton
	    	if (runner == null) {
		    	CorporationService service = ModelHelper.getServices().getCorporationService();
		    	CorporationModel corporation = service.getByID(new Long(20));
		    	// A fresh runner is built for every export, so settings and corporation are
		    	// applied anew each time.
		    	runner = new BetaExportRunner(corporation);
		    	runner.setShortenDebitAccounts(true);
		    	runner.setAlterRevenueAccounts(false);
		    	
		    	// The listener is attached before start() so that even a quickly finishing run
		    	// clears the field and re-enables the action.
		    	runner.addListener(new ProcessAdapter() {
		    		public void processFinished(ProcessEvent processEvent) {
		    			runner = null;
		    		}
		    	});
		    	runner.start();
	    	}
	    	else
	    		Toolkit.getDefaultToolkit().beep();
	    	
		}
		
	}
	
}
