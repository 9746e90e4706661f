/*
 * Adds a required boolean column to users in three steps: add it as nullable, set every existing
 * row to false, then mark it not null.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_244 extends AbstractUpdateTask implements UpdateTask {
    public int getVersion() {
        return 244;
    }

    protected List<String> getQueries() {
        LinkedList<String> tasks = new LinkedList<String>();

        tasks.add("alter table users add column restrictedCustomerAccess boolean;");

        tasks.add("update users set "
                + "restrictedCustomerAccess = false;");

        // Must stay after the update, because the not-null change is rejected while any row still
        // holds null.
        tasks.add("alter table users alter column restrictedCustomerAccess set not null;");

        return tasks;
    }
}
