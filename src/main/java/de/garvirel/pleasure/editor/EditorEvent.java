package de.garvirel.pleasure.editor;

/**
 * Tells how an editor was finished: 0 after a save or add, 1 after cancel, 2 after delete.
 */
public class EditorEvent {

    private final int state;

    /**
     * The state is not checked; values other than 0, 1 and 2 pass through as given.
     */
    public EditorEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
