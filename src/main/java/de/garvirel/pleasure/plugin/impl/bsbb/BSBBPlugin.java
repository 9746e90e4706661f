/*
 * Registers the plugin's actions with the host, wiring three participant-export workflow actions,
 * a web-registration import and an accounting export. Each workflow action first asks the user for
 * a product or catalog item. It then starts a new background thread for the work, so the event
 * thread returns at once. The threads are not kept, so repeated clicks can run several exports at
 * the same time.
 */
package de.garvirel.pleasure.plugin.impl.bsbb;

import de.garvirel.pleasure.backend.model.global.CatalogItemModel;
import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.catalog.Catalog;
import de.garvirel.pleasure.gui.dialog.product.ProductSelectionDialog;
import de.garvirel.pleasure.plugin.Plugin;
import de.garvirel.pleasure.plugin.PluginContext;
import de.garvirel.pleasure.plugin.impl.bsbb.webimport.WebImportController;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class BSBBPlugin implements Plugin
{
  public void initialize(PluginContext context)
  {
    // Workflow
    context.registerWorkflowAction(new ExportAction());
    // Workflow
    context.registerWorkflowAction(new ExportToSetAction());
    // Workflow
    context.registerWorkflowAction(new ExportToExcelAction());
    // Import
    context.registerImportAction(new AbstractAction("Internet-Anmeldung")
    {
      // Each click creates a new controller; all its work starts from the constructor.
      public void actionPerformed(ActionEvent e)
      {
        new WebImportController();
      }
    });
    // Export
    context.registerExportAction(new BSBBAccountingExporterAction());
  }
  
  private class ExportAction extends AbstractAction
  {
    public ExportAction()
    {
      super("Teilnehmerdaten exportieren ...");
    }
    
    public void actionPerformed(ActionEvent e)
    {
      ProductSelectionDialog dlg = new ProductSelectionDialog();
      dlg.show();
      
      // Any choice but OK, or no selected product, does nothing.
      if(dlg.getOption() == ProductSelectionDialog.OK_OPTION)
      {
        ProductModel product = dlg.getSelectedProduct();
        if(product == null)
        {
          return;
        }
        
        // The thread is started and then dropped; it owns its progress monitor and any file
        // dialog.
        Thread thread = new BSBBExcelThread(product);
        thread.start();
      }
    }
  }
  
  private class ExportToSetAction extends AbstractAction
  {
    public ExportToSetAction()
    {
      super("Teilnehmerdaten zu Set ...");
    }
    
    public void actionPerformed(ActionEvent e)
    {
      ProductSelectionDialog dlg = new ProductSelectionDialog();
      dlg.show();
      
      // The selection handling matches ExportAction, but the matching customers go to a set
      // instead of a spreadsheet.
      if(dlg.getOption() == ProductSelectionDialog.OK_OPTION)
      {
        ProductModel product = dlg.getSelectedProduct();
        if(product == null)
        {
          return;
        }
        
        Thread thread = new BSBBProductToSetThread(product);
        thread.start();
      }
    }
  }
  
  private class ExportToExcelAction extends AbstractAction
  {
    public ExportToExcelAction()
    {
      super("Teilnehmerdaten als Excel exportieren ...");
    }
    
    public void actionPerformed(ActionEvent e)
    {
      CatalogItemModel cti;
      // This action works from a catalog item rather than a product; null means the dialog was
      // dismissed.
      cti = Catalog.showChooseDialog();
      if(cti == null)
      {
        return;
      }
        
      Thread thread = new BSBBExcelExportThread(cti);
      thread.start();
    }
  }
}
