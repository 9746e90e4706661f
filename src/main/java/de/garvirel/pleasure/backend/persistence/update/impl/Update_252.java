/*
 * Adds a required boolean showOrderStats column to users and fills it from each row's current
 * showOrder value, so no row is left null before the column is marked not null.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_252 extends AbstractUpdateTask implements UpdateTask {
    public int getVersion() {
        return 252;
    }

    protected List<String> getQueries() {
        LinkedList<String> tasks = new LinkedList<String>();

        tasks.add("alter table users add column showOrderStats boolean;");

        tasks.add("update users set showOrderStats = showOrder;");

        tasks.add("alter table users alter column showOrderStats set not null;");

        return tasks;
    }
}
