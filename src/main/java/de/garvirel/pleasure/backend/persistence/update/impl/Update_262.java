/*
 * Adds two nullable float8 columns, sum and nettosum, to procedures; existing rows hold null until
 * they are written.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_262 extends AbstractUpdateTask implements UpdateTask {
    public int getVersion() {
        return 262;
    }

    protected List<String> getQueries() {
        LinkedList<String> tasks = new LinkedList<String>();

        tasks.add("alter table procedures add column sum float8;");
        tasks.add("alter table procedures add column nettosum float8;");

        return tasks;
    }
}
