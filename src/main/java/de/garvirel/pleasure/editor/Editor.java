/*
 * Contract the main frame's editor registry holds: model, raising, save state and closing.
 */
package de.garvirel.pleasure.editor;

import de.garvirel.pleasure.backend.model.DefaultModel;

public interface Editor {
    DefaultModel getModel();
    
    void toFront();
    
    boolean isSaveable();
    
    void close();
}
