/*
 * Adds a nullable additionalInfo column of up to 250 characters to dunningaccountentry; existing
 * entries keep null.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_265 extends AbstractUpdateTask implements UpdateTask {
    public int getVersion() {
        return 265;
    }

    protected List<String> getQueries() {
        LinkedList<String> tasks = new LinkedList<String>();

        tasks.add("alter table dunningaccountentry add column additionalInfo"
                + " varchar(250);");

        return tasks;
    }
}
