/*
 * Adds an export menu action for corporation 12. It configures the runner with number translations
 * that fold groups of 9xxx numbers onto shared 8xxx targets before starting it on its own thread.
 */
package de.garvirel.pleasure.plugin.impl.humantouch.receipt;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.plugin.Plugin;
import de.garvirel.pleasure.plugin.PluginContext;
import de.garvirel.pleasure.plugin.util.MBExportRunner;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class SonaReceiptsExporter implements Plugin {

  public void initialize(PluginContext context) {
   
    
    context.registerExportAction(new MenuAction());
    
  }

  private class MenuAction extends AbstractAction {

    public MenuAction() {
      super("Musterfirma Fuenf: Buchungen exportieren");
    }

    /**
     * Each source number maps to exactly one target. For example, 9100 through 9110 map to 8120
     * and 9200 through 9210 map to 8690, while the 94xx numbers split across 8410, 8400, 8409 and
     * 8402.
     */
    public void actionPerformed(ActionEvent e) {
      CorporationModel corporation = ModelHelper.getServices().getCorporationService().getByID(12);
      MBExportRunner runner = new MBExportRunner(corporation);
      runner.addTranslation(9100, 8120);
      runner.addTranslation(9102, 8120);
      runner.addTranslation(9104, 8120);
      runner.addTranslation(9105, 8120);
      runner.addTranslation(9110, 8120);
      runner.addTranslation(9200, 8690); 
      runner.addTranslation(9203, 8690); 
      runner.addTranslation(9204, 8690); 
      runner.addTranslation(9205, 8690); 
      runner.addTranslation(9210, 8690); 
      runner.addTranslation(9401, 8410); 
      runner.addTranslation(9402, 8410); 
      runner.addTranslation(9403, 8400); 
      runner.addTranslation(9404, 8400); 
      runner.addTranslation(9405, 8409); 
      runner.addTranslation(9410, 8402); 
      runner.addTranslation(9412, 8402);
      // Started only after every translation is added, so the runner thread sees the complete set
      // from its start.
      runner.start();
    }
  }

}
