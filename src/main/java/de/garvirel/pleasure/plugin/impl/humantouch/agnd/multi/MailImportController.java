/*
 * Drives the order import dialog. A background thread reads text from the system clipboard, parses
 * it into a MailTextImportModel and hands that to the view. Perform then runs an ImportRunner and
 * closes the view. The importModel field is shared between the clipboard reader and the perform
 * action, so perform imports whatever text was parsed last. One read starts as soon as the
 * controller is built, and another each time the verify action fires.
 */
package de.garvirel.pleasure.plugin.impl.humantouch.agnd.multi;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.assistent.clipboardimport.ClipboardImportView;
import de.garvirel.pleasure.assistent.clipboardimport.ImportActionModel;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;

import org.apache.commons.lang.StringUtils;

public class MailImportController {
  
  private ClipboardImportView view = new ClipboardImportView("AGND-Bestellung");
  /**
   * This is replaced by every successful clipboard read and stays null until the first one.
   */
  private MailTextImportModel importModel;
  
  public MailImportController() {
    view.setVerifyInputAction(new CopyDataFromClipboardAction());
    view.setCancelAction(new CancelAction());
    view.setPerformImportAction(new PerformAction());

    Executors.newSingleThreadExecutor().execute(new DataFromClipboardRunner());
  }

  private class CancelAction extends AbstractAction {
    
    public CancelAction(){
      super(Application.getResources().getString("cancel"));
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
      view.destroy();
    }
    
  }
  
  private class PerformAction extends AbstractAction {

    public PerformAction() {
      super(Application.getResources().getString("perform"));
      // The action starts disabled and disables itself again on each click, so a single click
      // starts at most one import.
      setEnabled(false);
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
      setEnabled(false);

      ImportActionModel importActionModel = view.getSelectedAction();
      // With no action selected the click does nothing, and the button stays disabled.
      if(importActionModel != null){
        Runnable runnable = new ImportRunner(importActionModel, importModel);
        // A single-thread executor runs tasks in the order they are submitted, so the view is
        // destroyed only after the import runnable has finished.
        Executor executor = Executors.newSingleThreadExecutor();
        executor.execute(runnable);
      
        executor.execute(new Runnable() {
          @Override
          public void run() {
            view.destroy();
          }
        });  
      }
    }
    
  }
  
  private class CopyDataFromClipboardAction extends AbstractAction {

    public CopyDataFromClipboardAction() {
      super(Application.getResources().getString("copyFromClipboard"));
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
      Executors.newSingleThreadExecutor().execute(new DataFromClipboardRunner());
    }
    
  }
  
  private class DataFromClipboardRunner implements Runnable {

    @Override
    public void run() {
      Transferable t = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);

      String clipboardText = null;
      try {
        if (t != null && t.isDataFlavorSupported(DataFlavor.stringFlavor)) {
          clipboardText = (String) t.getTransferData(DataFlavor.stringFlavor);
        }
      } catch (UnsupportedFlavorException | IOException e) {
        // ignore
      }      
    
      // An empty clipboard, non-text content or a read error all end here with a beep. The
      // previous model and view are left as they were.
      if(StringUtils.isEmpty(clipboardText)){
        Toolkit.getDefaultToolkit().beep();
        return;
      }
    
      importModel = new MailTextImportModel(clipboardText);
      view.setModel(importModel);
    }
  }
  
}
