/*
 * Shows one downloaded sample issue order in the import dialog and lets the user import it, cancel
 * it or delete it. Perform and delete both run on the controller's own single-thread executor and
 * end by notifying the registered listeners and closing the dialog. Cancel only closes the dialog,
 * without notifying anyone or touching the transfer.
 */
package de.garvirel.pleasure.plugin.impl.humantouch.oya.probeheft;

import de.garvirel.event.ProcessHelper;
import de.garvirel.event.ProcessListener;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.assistent.clipboardimport.ClipboardImportView;
import de.garvirel.pleasure.assistent.clipboardimport.ImportActionModel;
import de.garvirel.pleasure.gui.dialog.DialogFactory;

import java.awt.event.ActionEvent;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;

/**
 *
 * Controller class for the OyA's order
 *
 *
 */
public class OYAProbeheftImportController {

  private ClipboardImportView view;

  private OYAProbeheftImportModel importModel;

  /**
   * Shared by both actions, so their tasks run strictly one after another in submission order.
   */
  private Executor executor = Executors.newSingleThreadExecutor();

  private ProcessHelper processHelper = new ProcessHelper();

  public OYAProbeheftImportController(final OYAProbeheftImportModel model) {

    this.importModel = model;
    this.view = new ClipboardImportView("Oya-Probeheft");

    view.setCancelAction(new CancelAction());
    view.setPerformImportAction(new PerformAction());
    // The model is fixed at construction rather than read from pasted text.
    view.setModel(importModel);
    view.addButtonAction(new DismissAction());
  }

  public void addListener(final ProcessListener l) {
    processHelper.addListener(l);
  }

  private class CancelAction extends AbstractAction {

    public CancelAction() {
      super(Application.getResources().getString("cancel"));
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
      view.destroy();
    }

  }

  private class PerformAction extends AbstractAction {

    public PerformAction() {
      super(Application.getResources().getString("perform"));
      setEnabled(false);
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
      ImportActionModel importActionModel = view.getSelectedAction();
      if (importActionModel != null) {
        Runnable runnable = new ImportRunner(importActionModel, importModel);
        // Queued behind the import, the finish task notifies listeners and closes the dialog only
        // once the import task has ended.
        executor.execute(runnable);
        executor.execute(new Runnable() {

          @Override
          public void run() {
            processHelper.fireFinished(importModel);
            view.destroy();
          }
        });
      }
    }
  }

  private class DismissAction extends AbstractAction {

    public DismissAction() {
      super("Löschen");

    }

    @Override
    public void actionPerformed(final ActionEvent e) {
      // After confirmation the transfer is marked processed on the web server without any import,
      // and listeners are then told exactly as after an import.
      if (DialogFactory.showConfirmDialog("Wirklich löschen?",
          "Sind Sie sicher, dass Sie diese Bestellung löschen möchten?", "Löschen")) {
        executor.execute(new Runnable() {

          @Override
          public void run() {
            new WebDataService().markProcessed(importModel.getTransferID());
            processHelper.fireFinished(importModel);
            view.destroy();
          }
        });
      }
    }
  }

}
