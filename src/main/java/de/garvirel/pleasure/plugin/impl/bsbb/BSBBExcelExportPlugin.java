/*
 * Registers a workflow action that asks for a product in a selection dialog and starts an export
 * thread for it.
 */
package de.garvirel.pleasure.plugin.impl.bsbb;

import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.gui.dialog.product.ProductSelectionDialog;
import de.garvirel.pleasure.plugin.Plugin;
import de.garvirel.pleasure.plugin.PluginContext;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class BSBBExcelExportPlugin implements Plugin {

  public void initialize(PluginContext context) {
    // The action is the plugin's only entry point; nothing runs until the user triggers it.
    context.registerWorkflowAction(new ExportAction());
  }

  private class ExportAction extends AbstractAction {

    public ExportAction() {
      super("Teilnehmnerdaten exportieren ...");
    }
    
    public void actionPerformed(ActionEvent e) {
      ProductSelectionDialog dlg = new ProductSelectionDialog();
      dlg.show();
      // Any option but OK, or no selected product, cancels without starting an export.
      if(dlg.getOption() == ProductSelectionDialog.OK_OPTION) {
        ProductModel product = dlg.getSelectedProduct();
        if(product == null) {
          return;
        }
        // The export runs on its own thread, so this handler returns as soon as the thread is
        // started.
        Thread t = new BSBBExcelThread(product);
        t.start();
      }
    }
  };
}
