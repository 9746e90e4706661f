/*
 * Base for Swing actions that pass the main frame's current procedure to process on a background
 * thread, doing nothing when no procedure is open.
 */
package de.garvirel.pleasure.plugin.impl;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;

import java.awt.event.ActionEvent;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;

public abstract class AbstractProcedureOutputAction extends AbstractAction {

  public abstract void process(ProcedureModel model);

  @Override
  public void actionPerformed(ActionEvent e) {
    Runnable runnable = new Runnable() {

      public void run() {
        // Read when the task runs, not at click time.
        ProcedureModel model = Application.getMainFrame().getCurrentProcedure();
        if (model != null) {
          process(model);
        }
      }
    };
    Executors.newSingleThreadExecutor().execute(runnable);
  }
}
