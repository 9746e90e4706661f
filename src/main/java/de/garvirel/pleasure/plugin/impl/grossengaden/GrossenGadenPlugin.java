/*
 * Plugin entry point that registers an export menu action and the webshop dashboard module with
 * the plugin context. The action loads the corporation with ID 10 and starts an Excel export
 * thread and a CSV export thread for it.
 */
package de.garvirel.pleasure.plugin.impl.grossengaden;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.plugin.Plugin;
import de.garvirel.pleasure.plugin.PluginContext;
import de.garvirel.pleasure.plugin.impl.grossengaden.webshop.WebShopDashboardModule;
import de.garvirel.pleasure.plugin.util.PaymentTaxAccountingCSVExportRunner;
import de.garvirel.pleasure.plugin.util.PaymentTaxAccountingExcelExportRunner;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class GrossenGadenPlugin implements Plugin {

  public void initialize(PluginContext context) {
    context.registerExportAction(new MenuAction());
    context.registerDashboardModule(new WebShopDashboardModule());
  }


  /**
   * Menu entry labelled for exporting bookings; it is registered through the context as an export
   * action.
   */
  private class MenuAction extends AbstractAction {
    public MenuAction() {
      super("Buchungen exportieren");
    }

    public void actionPerformed(ActionEvent e) {
      CorporationModel corporation = ModelHelper.getServices().getCorporationService().getByID(10);
      // Both runners get the same corporation object and are started one after the other without
      // waiting, so the two exports run concurrently.
      Thread runner = new PaymentTaxAccountingExcelExportRunner(corporation);
      runner.start();
      runner = new PaymentTaxAccountingCSVExportRunner(corporation);
      runner.start();
    }

  }

}
