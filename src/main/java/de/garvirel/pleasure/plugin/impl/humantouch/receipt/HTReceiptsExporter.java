/*
 * Adds an export menu action for corporation 10. It differs from the other exporters by
 * registering number translations on the runner before starting it.
 */
package de.garvirel.pleasure.plugin.impl.humantouch.receipt;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.plugin.Plugin;
import de.garvirel.pleasure.plugin.PluginContext;
import de.garvirel.pleasure.plugin.util.MBExportRunner;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class HTReceiptsExporter implements Plugin {

  public void initialize(PluginContext context) {
   
    
    context.registerExportAction(new MenuAction());
    
  }

  private class MenuAction extends AbstractAction {

    public MenuAction() {
      super("Musterfirma Zwei: Buchungen exportieren");
    }

    /**
     * Loads the corporation, then maps several source numbers onto shared targets, for example
     * 8402, 8417 and 8422 all onto 8400.
     */
    public void actionPerformed(ActionEvent e) {
      CorporationModel corporation = ModelHelper.getServices().getCorporationService().getByID(10);
      MBExportRunner runner = new MBExportRunner(corporation);
      runner.addTranslation(8402, 8400);
      runner.addTranslation(8417, 8400);
      runner.addTranslation(8422, 8400);
      runner.addTranslation(8302, 8300);
      runner.addTranslation(8304, 8300);
      runner.addTranslation(8307, 8300);
      runner.addTranslation(8134, 8120);
      runner.addTranslation(8136, 8120);
      runner.addTranslation(8140, 8120);
      runner.addTranslation(8411, 8410);
      runner.addTranslation(8138, 8122);
      runner.addTranslation(8139, 8122);
      runner.addTranslation(8900, 8122);
      // Started only after every translation is added, so the runner thread sees the complete set
      // from its start.
      runner.start();
    }
  }

}
