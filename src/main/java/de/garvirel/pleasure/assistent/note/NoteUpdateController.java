package de.garvirel.pleasure.assistent.note;

import de.garvirel.pleasure.backend.set.ModelSet;
import de.garvirel.pleasure.gui.dialog.ConfirmDialog;
import de.garvirel.ui.swing.WJDialogFrame;
import de.garvirel.util.WJResources;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Mass update for notes
 */
public class NoteUpdateController {

  private WJDialogFrame frame = null;
  private NoteUpdateView view = null;

  private NoteUpdateWorker worker;
  private final AtomicInteger runningWorkers = new AtomicInteger(0);
  private Action startAction = new StartAction();
  private Action cancelAction = new CancelAction();

  protected NoteUpdateController() {
    view = new NoteUpdateView(this);

    frame = new WJDialogFrame("Serienupdate Notizen");
    frame.setContentView(view.getView());
    frame.setCancelAction(cancelAction);
    frame.setOKAction(startAction);
    frame.show();
  }

  // =======================================================================
  // listener stuff
  // =======================================================================

  public void workerFinished() {
    // Called from the worker thread when run() ends, so the next Close click disposes the frame
    // instead of asking to stop an update. A worker stopped by Cancel that ends after a newer one
    // was started leaves the newer one in place.
    if (runningWorkers.decrementAndGet() > 0) {
      return;
    }
    worker = null;
    cancelAction.putValue(Action.NAME, "Schließen");
  }

  // =======================================================================
  // controller stuff
  // =======================================================================

  public void close() {
    // Drops references so the view and worker can be collected after the frame closes.
    view = null;
    worker = null;

    frame.close();
    frame = null;
  }

  // =======================================================================
  // inner classes
  // =======================================================================

  private class StartAction extends AbstractAction {

    public StartAction() {
      super("Ausführen");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      ModelSet set = view.getSelectedSet();

      // No set selected or an update already running: beep and start nothing.
      if (set == null || worker != null) {
        Toolkit.getDefaultToolkit().beep();
      }
      else {
        // The cancel button doubles as abort while a worker runs; workerFinished renames it back.
        cancelAction.putValue(Action.NAME, "Abbrechen");

        worker = new NoteUpdateWorker(NoteUpdateController.this,
                                      view.getSubjectText(),
                                      view.getBodyText());

        worker.setSet(set);
        worker.setStatusListener(frame);
        runningWorkers.incrementAndGet();
        worker.start();
      }
    }
  }

  private class CancelAction extends AbstractAction {

    public CancelAction() {
      super("Schließen");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      // With no worker, Cancel closes the dialog; otherwise it asks before stopping the running
      // update.
      if (worker == null) {
        close();
      }
      else {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setCancelButtonText("Update abbrechen");
        dialog.setOkButtonText("Update fortführen");
        dialog.setDefaultOption(ConfirmDialog.OK_OPTION);
        dialog.setTitle("Update abbrechen");
        dialog.setMessage("Sind sie sicher, dass Sie das laufende Update abbrechen möchten?");

        dialog.setIcon(WJResources.getLoader().getIcon("images/dialog/delete_48.png"));
        dialog.show();

        // OK means the update continues
        if (dialog.getOption() == ConfirmDialog.OK_OPTION) {
          // Keeping the worker reference lets a later Cancel ask again.
          return;
        }

        // Only raises the worker's flag; the thread finishes its current item and then skips
        // storing.
        worker.stopWorking();
        worker = null;
      }
    }
  }
}
