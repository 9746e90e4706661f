/*
 * Adds a required int8 viewScore column to customer. Existing rows are set to 0 before the
 * not-null rule is applied, so the constraint can be placed on a table that already holds rows.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_247 extends AbstractUpdateTask implements UpdateTask {
    public int getVersion() {
        return 247;
    }

    protected List<String> getQueries() {
        LinkedList<String> tasks = new LinkedList<String>();

        tasks.add("alter table customer add column viewScore int8;");

        tasks.add("update customer set viewScore = 0;");

        tasks.add("alter table customer alter column viewScore set not null;");

        return tasks;
    }
}
