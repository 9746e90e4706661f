/*
 * Base for views bound to a single ProjectModel. setModel moves one shared change listener from
 * the old model to the new one, then redraws. Every model change calls updateView, which does
 * nothing by default and is meant for subclasses to override.
 */
package de.garvirel.pleasure.mainwindow.activityrecord.view;

import de.garvirel.event.ModelChangeEvent;
import de.garvirel.event.ModelChangeListener;
import de.garvirel.pleasure.backend.model.customer.ProjectModel;

import javax.swing.JComponent;

public abstract class AbstractProjectComponent {

  /**
   * A single listener instance is kept so that the exact object added can later be removed from
   * the previous model.
   */
  private ModelChangeListener modelChangeListener = new ModelChangeListener() {
    public void modelChanged(ModelChangeEvent event) {
      AbstractProjectComponent.this.updateView();
    }
  };

  private ProjectModel model;

  public void setModel(ProjectModel m) {
    if (model != null) {
      model.removeModelChangeListener(modelChangeListener);
    }
    model = m;
    if (model != null) {
      model.addModelChangeListener(modelChangeListener);
    }

    updateView();
  }

  protected ProjectModel getModel() {
    return model;
  }

  protected void updateView() {

  }

  public abstract JComponent getComponent();
}
