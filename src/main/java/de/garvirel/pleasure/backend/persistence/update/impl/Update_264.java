/*
 * Adds a nullable unbounded text note to procedures and a nullable source column of up to 35
 * characters to receipt.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_264 extends AbstractUpdateTask implements UpdateTask {
    public int getVersion() {
        return 264;
    }

    protected List<String> getQueries() {
        LinkedList<String> tasks = new LinkedList<String>();

        tasks.add("alter table procedures add column note text;");
        tasks.add("alter table receipt add column source varchar(35);");

        return tasks;
    }
}
