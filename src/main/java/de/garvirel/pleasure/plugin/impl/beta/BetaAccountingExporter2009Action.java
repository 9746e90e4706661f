/*
 * Action that starts a BetaExportRunner for the corporation with ID 10 and allows one run at a
 * time. The runner field is set while a run is active, and a second click only beeps. The runner's
 * processFinished callback resets the field, so the next click starts a fresh run.
 */
package de.garvirel.pleasure.plugin.impl.beta;

import de.garvirel.event.ProcessAdapter;
import de.garvirel.event.ProcessEvent;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.service.CorporationService;
import de.garvirel.pleasure.plugin.util.BetaExportRunner;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class BetaAccountingExporter2009Action extends AbstractAction {

	private BetaExportRunner runner = null ;

	public BetaAccountingExporter2009Action() {
		super("Debitoren-Rechnungen exportieren");
	}

	public void actionPerformed(ActionEvent e) {
		if (runner == null) {
			CorporationService service = ModelHelper.getServices().getCorporationService();
			// The ID is fixed, and the lookup result goes to the runner as is.
			CorporationModel corporation = service.getByID(new Long(10));
			runner = new BetaExportRunner(corporation);
			runner.addListener(new ProcessAdapter() {
				@Override
				public void processFinished(ProcessEvent processEvent) {
					runner = null;
				}
			});
			runner.start();
		} else {
			Toolkit.getDefaultToolkit().beep();
		}
	}
}
