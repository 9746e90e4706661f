package de.garvirel.pleasure.editor;

/**
 * Is informed when an editor was closed by save, cancel or delete.
 */
public interface EditorListener {
    /**
     * Called after the editor closes; event.getState() tells which way it closed.
     */
    void editingFinished(EditorEvent event);
}
