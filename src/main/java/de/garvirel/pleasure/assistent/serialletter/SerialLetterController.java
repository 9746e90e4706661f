/*
 * Drives the serial letter dialog: it places the input panel in a SerialLetterFrame and connects
 * the button actions. Start and Preview both copy the panel into a fresh SerialLetterModel, but
 * only when the panel reports a saveable state. Start hands the model to a SerialLetterRunner,
 * locks the form and swaps Close for Cancel until the runner's finish callback restores them.
 * Preview runs a ShowPreviewRunner on a new single-thread executor. The frame also serves as the
 * runner's status listener.
 */
package de.garvirel.pleasure.assistent.serialletter;

import de.garvirel.event.ProcessAdapter;
import de.garvirel.event.ProcessEvent;
import de.garvirel.pleasure.backend.ModelHelper;

import java.awt.event.ActionEvent;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * SerialLetterController
 */
public class SerialLetterController  {

  private final SerialLetterPanel view = new SerialLetterPanel();
  private final SerialLetterFrame frame;

  private Action startAction = new StartAction();

  /**
   * Holds the current letter run; Cancel clears it after asking it to stop.
   */
  private SerialLetterRunner runner;

  /**
   * Constructor
   */
  public SerialLetterController() {
    frame = new SerialLetterFrame();
    frame.setCancelAction(new CloseAction());
    frame.setOKAction(startAction);
    frame.setPreviewAction(new PreviewAction());
    frame.setContentView(view.getView());
    frame.setVisible(true);
  }

  // =======================================================================
  // controller stuff
  // =======================================================================

  private class StartAction extends AbstractAction {

    private StartAction() {
      super("Briefe erstellen");
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
      if (view.isSaveableState()) {
        // Start is disabled and the form locked, so the model cannot change and no second run can
        // start while this one runs.
        startAction.setEnabled(false);
        frame.setCancelAction(new CancelAction());
        view.setEnabled(false);

        SerialLetterModel model = new SerialLetterModel();
        view.interfaceToModel(model);

        runner = new SerialLetterRunner(model);
        runner.setStatusListener(frame);
        // This callback is the only place that restores Start, the Close button and the form.
        runner.setProcessListener(new ProcessAdapter() {
          @Override
          public void processFinished(ProcessEvent e) {
            startAction.setEnabled(true);
            frame.setCancelAction(new CloseAction());
            view.setEnabled(true);
          }
        });

        runner.start();
      }
    }
  }

  private class PreviewAction extends AbstractAction {

    private PreviewAction() {
      super("Vorschau zeigen");
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
      if (view.isSaveableState()) {
        SerialLetterModel model = new SerialLetterModel();
        view.interfaceToModel(model);

        ShowPreviewRunner runnable = new ShowPreviewRunner(model);
        // Each preview gets its own executor thread, so the dialog stays responsive while the
        // preview is built.
        Executors.newSingleThreadExecutor().execute(runnable);
      }
    }
  }


  private class CancelAction extends AbstractAction {

    private CancelAction() {
      super("Abbrechen");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      if (runner != null) {
        // Only asks the runner to stop; the buttons come back through the process callback, not
        // here.
        runner.cancel();
        runner = null;
      }
    }
  }

  private class CloseAction extends AbstractAction {

    private CloseAction() {
      super("Schließen");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      // Hides the frame without disposing it; a new ShowAction builds a fresh controller and
      // frame.
      frame.setVisible(false);
    }
  }

  public static class ShowAction extends AbstractAction {

    public ShowAction() {
      super("Serienbrief erstellen");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      new SerialLetterController();
    }

    @Override
    public boolean isEnabled() {
      // Enabled only while the style service reports that letter styles exist.
      return ModelHelper.getServices().getStyleService().hasLetterStyles();
    }
  }
}
