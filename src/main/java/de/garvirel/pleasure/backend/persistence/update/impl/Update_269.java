/*
 * Adds a nullable float8 weight column to both position and product; existing rows in each table
 * hold null.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_269 extends AbstractUpdateTask implements UpdateTask {
    public int getVersion() {
        return 269;
    }

    protected List<String> getQueries() {
        LinkedList<String> tasks = new LinkedList<String>();

        tasks.add("alter table position add column weight float8;");
        tasks.add("alter table product add column weight float8;");

        return tasks;
    }
}
