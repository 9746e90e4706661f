/*
 * Adds a nullable text column named description to catalog; existing rows get null because the
 * statement gives no default.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_246 extends AbstractUpdateTask implements UpdateTask {
    public int getVersion() {
        return 246;
    }

    protected List<String> getQueries() {
        LinkedList<String> tasks = new LinkedList<String>();

        tasks.add("alter table catalog add column description text;");

        return tasks;
    }
}
