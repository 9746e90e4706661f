/*
 * Adds two export menu actions that each start a BetaExportRunner for a corporation loaded by a
 * fixed ID, with revenue-account altering turned off. Both actions share the runner field as a
 * guard, so while an export started by either action is still pending, a click on either one only
 * beeps. A listener attached to each runner clears the field on processFinished, which lets the
 * next export start.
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

public class BetaWebAccountingExporter2009 implements Plugin
  {
    /**
     * Non-null from the moment an export is started until its processFinished callback runs; both
     * inner actions read and write it.
     */
    private BetaExportRunner runner = null;
    
    public BetaWebAccountingExporter2009()
      {
      }

    public void initialize(PluginContext context)
      {
        // The two actions differ only in their label and the corporation ID they load, and they
        // share one runner between them.
        context.registerExportAction(new BetaWebMenuAction());
        context.registerExportAction(new DrillingMenuAction());
      }

    private class BetaWebMenuAction extends AbstractAction
      {
        public BetaWebMenuAction()
          {
            super("Beta-Web Debitoren-Rechnungen exportieren");
          }
        
        public void actionPerformed(ActionEvent e)
          {
            // Guard against a second export: a new runner is built only when no earlier one is
            // still pending.
            if(runner == null)
              {
                CorporationService service = ModelHelper.getServices().getCorporationService();
                // Fixed corporation ID 10; the Drilling action uses 20 instead.
                CorporationModel corporation = service.getByID(new Long(10));
                runner = new BetaExportRunner(corporation);
                runner.setAlterRevenueAccounts(false);
                // Resetting the field here is the only way the guard reopens; without it every
                // later click would just beep.
                runner.addListener(new ProcessAdapter()
                  {
                    public void processFinished(ProcessEvent processEvent)
                      {
                        runner = null;
                      }
                  });
                // The listener is added before start, so the reset is already in place once the
                // run is under way.
                runner.start();
              }
            else
              {
                // The only feedback that an export is already pending is an audible beep; nothing
                // is queued.
                Toolkit.getDefaultToolkit().beep();
              }
          }
      }

    private class DrillingMenuAction extends AbstractAction
      {
        public DrillingMenuAction()
          {
            super("Drilling Debitoren-Rechnungen exportieren");
          }
        
        public void actionPerformed(ActionEvent e)
          {
            if(runner == null)
              {
                CorporationService service = ModelHelper.getServices().getCorporationService();
                // Same steps as the Beta-Web action, but for corporation ID 20.
                CorporationModel corporation = service.getByID(new Long(20));
                runner = new BetaExportRunner(corporation);
                runner.setAlterRevenueAccounts(false);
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
  }
