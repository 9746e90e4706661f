package de.garvirel.pleasure.application;

/**
 * Provides methods for asynchronous execution tasks with methods for canceling.
 */
public interface Task {
    /**
     * Runs the task's work; TaskQueue calls it on its worker thread.
     */
    void perform();

    String getName();

    /**
     * Only signals a wish to cancel; stopping depends on perform checking it.
     */
    void requestCancel();
}
