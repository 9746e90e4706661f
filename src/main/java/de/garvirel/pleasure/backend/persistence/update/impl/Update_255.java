/*
 * Adds a required boolean allowProcedureDelete column to users, sets it for each row, and then
 * marks it not null.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_255 extends AbstractUpdateTask implements UpdateTask {
    public int getVersion() {
        return 255;
    }

    protected List<String> getQueries() {
        LinkedList<String> tasks = new LinkedList<String>();

        tasks.add("alter table users add column allowProcedureDelete boolean;");

        // Copies each user's showOrder value, so every existing user starts with the same true or
        // false value in both columns.
        tasks.add("update users set allowProcedureDelete = showOrder;");

        tasks.add("alter table users alter column allowProcedureDelete set not null;");

        return tasks;
    }
}
