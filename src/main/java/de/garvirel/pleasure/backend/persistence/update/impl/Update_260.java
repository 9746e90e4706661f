/*
 * Adds a nullable holder column of up to 120 characters to customerbank and a matching
 * customerBankHolder column to procedures; neither is filled for existing rows.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_260 extends AbstractUpdateTask implements UpdateTask {
    public int getVersion() {
        return 260;
    }

    protected List<String> getQueries() {
        LinkedList<String> tasks = new LinkedList<String>();

        tasks.add("alter table customerbank add column holder varchar (120);");

        tasks.add("alter table procedures add column customerBankHolder varchar (120);");

        return tasks;
    }
}
