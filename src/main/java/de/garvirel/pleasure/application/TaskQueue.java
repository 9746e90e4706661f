/*
 * Runs submitted Tasks one at a time, in submission order, on a single background thread.
 */
package de.garvirel.pleasure.application;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements the TaskQueue. This is the execution place for Tasks.
 */
public class TaskQueue {
    private ExecutorService executor;

    public TaskQueue() {
        super();

        // If a task throws, only its own run ends; the single-thread executor starts a new worker
        // for the next task.
        executor = Executors.newSingleThreadExecutor();

    }

    public void add(final Task task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                task.perform();
            }
        });
    }
}
