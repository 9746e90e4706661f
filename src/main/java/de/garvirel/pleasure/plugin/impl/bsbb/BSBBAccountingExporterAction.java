/*
 * Starts an accounting export for the corporation with ID 10 from a menu action, allowing only one
 * export at a time. The runner field acts as the busy flag: it is set when an export starts and
 * cleared by a listener when the process finishes. A click while an export is running only beeps.
 */
package de.garvirel.pleasure.plugin.impl.bsbb;

import de.garvirel.event.ProcessAdapter;
import de.garvirel.event.ProcessEvent;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.service.CorporationService;
import de.garvirel.pleasure.plugin.util.BetaExportRunner;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class BSBBAccountingExporterAction extends AbstractAction {
  private BetaExportRunner runner = null;
    
  public BSBBAccountingExporterAction() {
    super("Debitoren-Rechnungen exportieren");
  }
  
	public void actionPerformed(ActionEvent e) {
    // A null runner means no export is running; the finish listener sets it back to null so the
    // next click can start again.
    if(runner == null) {
      CorporationService service = ModelHelper.getServices().getCorporationService();
      CorporationModel corporation = service.getByID(new Long(10));
      runner = new BetaExportRunner(corporation);
      runner.addListener(new ProcessAdapter() {
        public void processFinished(ProcessEvent processEvent) {
          runner = null;
        }
      });
      runner.start();
    }
    else {
      // an export is already running
      Toolkit.getDefaultToolkit().beep();
    }
	}  
}
