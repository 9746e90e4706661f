/*
 * Base for views of a ProjectModel: setModel moves one shared change listener from the old model
 * to the new one, and both model changes and model swaps call updateView, which subclasses
 * override.
 */
package de.garvirel.pleasure.project.view;

import de.garvirel.event.ModelChangeEvent;
import de.garvirel.event.ModelChangeListener;
import de.garvirel.pleasure.backend.model.customer.ProjectModel;

import javax.swing.JComponent;

public abstract class AbstractProjectComponent {
    
    private ModelChangeListener modelChangeListener = new ModelChangeListener() {
        
        public void modelChanged(ModelChangeEvent event) {
            updateView();
        }
    };
    
    private ProjectModel model;
    
    
    public void setModel(ProjectModel newModel) {
        
        // Detaching first keeps the old model from refreshing this view after the swap.
        if (model != null) {
            model.removeModelChangeListener(modelChangeListener);
        }
        
        model = newModel;
        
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
