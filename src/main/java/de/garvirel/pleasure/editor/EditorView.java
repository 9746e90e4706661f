package de.garvirel.pleasure.editor;

import javax.swing.JComponent;

/**
 * View of an editor: shows a model, writes the edits back to it and reports every change to the
 * registered EditListener.
 */
public interface EditorView<T> {

    /**
     * The component EditorDialog places in its centre.
     */
    JComponent getView();

    void modelToInterface(T model);

    void interfaceToModel(T model);

    /**
     * Checks the input before a save; the view itself tells the user what is missing.
     */
    boolean isSaveableState();

    /**
     * EditorDialog enables its save button on the first change this listener reports.
     */
    void addEditListener(EditListener listener);

    /**
     * Clears all fields.
     */
    void reset();
}
