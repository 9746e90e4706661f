/*
 * Adds a nullable status column of up to 50 characters and a nullable float8 probability column to
 * procedures; existing rows get null because no default is given.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_263 extends AbstractUpdateTask implements UpdateTask {
    public int getVersion() {
        return 263;
    }

    protected List<String> getQueries() {
        LinkedList<String> tasks = new LinkedList<String>();

        tasks.add("alter table procedures add column status"
                + " varchar(50);");
        tasks.add("alter table procedures add column probability"
                + " float8;");

        return tasks;
    }
}
