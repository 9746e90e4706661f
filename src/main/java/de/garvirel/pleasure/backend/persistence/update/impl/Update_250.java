/*
 * Adds two nullable varchar(50) token columns to preferences. Existing rows get null, and values
 * longer than 50 characters are rejected by the column type.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_250 extends AbstractUpdateTask implements UpdateTask {
    public int getVersion() {
        return 250;
    }

    protected List<String> getQueries() {
        LinkedList<String> tasks = new LinkedList<String>();

        tasks.add("alter table preferences add column dropboxKeyToken varchar(50);");
        tasks.add("alter table preferences add column dropboxSecretToken varchar(50);");

        return tasks;
    }
}
