/*
 * Adds a required boolean orderBlock column to customer: it is added as nullable, set to false on
 * every existing row, then made not null so the constraint holds for rows already present.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_267 extends AbstractUpdateTask implements UpdateTask {
    public int getVersion() {
        return 267;
    }

    protected List<String> getQueries() {
        LinkedList<String> tasks = new LinkedList<String>();

        tasks.add("alter table customer add column orderBlock boolean;");

        tasks.add("update customer set orderBlock = false;");

        tasks.add("alter table customer alter column orderBlock set not null;");

        return tasks;
    }
}
