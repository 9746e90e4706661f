/*
 * Adds an export menu action for corporation 11. When the action is triggered, it loads that
 * corporation and starts an MBExportRunner thread for it, with no translations.
 */
package de.garvirel.pleasure.plugin.impl.humantouch.receipt;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.plugin.Plugin;
import de.garvirel.pleasure.plugin.PluginContext;
import de.garvirel.pleasure.plugin.util.MBExportRunner;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class DVReceiptsExporter implements Plugin {

  public void initialize(PluginContext context) {
   
    
    context.registerExportAction(new MenuAction());
    
  }

  private class MenuAction extends AbstractAction {

    public MenuAction() {
      super("Musterfirma Eins: Buchungen exportieren");
    }

    /**
     * The export runs on its own thread, not on the thread that delivers the action event.
     */
    public void actionPerformed(ActionEvent e) {
      CorporationModel corporation = ModelHelper.getServices().getCorporationService().getByID(11);
      Thread runner = new MBExportRunner(corporation);
      runner.start();
    }
  }

}
