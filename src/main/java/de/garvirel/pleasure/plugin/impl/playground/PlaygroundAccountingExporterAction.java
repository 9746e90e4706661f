/*
 * Swing action that starts an invoice export for the corporation with ID 10 and allows only one
 * run at a time. The runner field marks a run in progress, and a process listener clears it when
 * the runner reports it has finished, so the next click can start a new export.
 */
package de.garvirel.pleasure.plugin.impl.playground;

import de.garvirel.event.ProcessAdapter;
import de.garvirel.event.ProcessEvent;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.service.CorporationService;
import de.garvirel.pleasure.plugin.util.BetaExportRunner;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class PlaygroundAccountingExporterAction extends AbstractAction
{
   /**
    * Non-null while an export is running; the finish listener sets it back to null.
    */
   private BetaExportRunner runner = null;
   
   /**
    * Create a new PlaygroundAccountingExporterAction.
    */
   public PlaygroundAccountingExporterAction()
   {
      super("Debitoren-Rechnungen exportieren");
   }
   
   /**
    * Starts the export for corporation 10, or beeps if an export is still running.
    */
   public void actionPerformed(ActionEvent e)
   {
      if (runner == null)
      {
         CorporationService service = ModelHelper.getServices().getCorporationService();
         CorporationModel corporation = service.getByID(new Long(10));
         runner = new BetaExportRunner(corporation);
         // The listener is added before start, so the finish event clears the field even when the
         // run ends quickly.
         runner.addListener(new ProcessAdapter()
         {
            public void processFinished(ProcessEvent processEvent)
            {
               runner = null;
            }
         });
         runner.start();
      }
      else
      {
         Toolkit.getDefaultToolkit().beep();
      }
   }
}
