/*
 * A plugin that adds an export menu entry which starts a BetaExportRunner for the corporation with
 * ID 11. The runner is set to shorten debit accounts and to leave revenue accounts unchanged. The
 * runner field works as a guard: while an export runs, further clicks only beep. The finish
 * listener clears the field so the next click can start a new run.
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

public class GHEAccountingExporter2009 implements Plugin {

  /**
   * Non-null only while an export runs; the finish listener sets it back to null.
   */
  private BetaExportRunner runner = null;
  
  public void initialize(PluginContext context) {
    context.registerExportAction(new MenuAction());
  }
  
  
  private class MenuAction extends AbstractAction {
    
    public MenuAction() {
      super("Debitoren-Rechnungen exportieren (GHE)");
    }
    
    public void actionPerformed(ActionEvent e) {
      // A second click while a runner is active starts nothing and only sounds a beep.
      if (runner == null) {
        CorporationService service = ModelHelper.getServices().getCorporationService();
        CorporationModel corporation = service.getByID(new Long(11));
        runner = new BetaExportRunner(corporation);
        runner.setShortenDebitAccounts(true);
        runner.setAlterRevenueAccounts(false);
        runner.addListener(new ProcessAdapter() {
          public void processFinished(ProcessEvent processEvent) {
            runner = null;
          }
        });
        runner.start();
      }
      else {
        Toolkit.getDefaultToolkit().beep();
      }
    }
  }

}
