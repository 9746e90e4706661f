/*
 * Adds two optional text columns to person, a note of up to 250 characters and an editor of up to
 * 120, both left null for existing rows.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_249 extends AbstractUpdateTask implements UpdateTask {
    public int getVersion() {
        return 249;
    }

    protected List<String> getQueries() {
        LinkedList<String> tasks = new LinkedList<String>();

        tasks.add("alter table person add column birthdayNote varchar(250);");
        tasks.add("alter table person add column birthdayEditor varchar(120);");

        return tasks;
    }
}
