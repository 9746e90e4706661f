/*
 * Adds a nullable int8 column distinctDeliveriesPerInvoice to subscription; existing rows hold
 * null because the statement gives no default and no update fills them.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_248 extends AbstractUpdateTask implements UpdateTask {
    public int getVersion() {
        return 248;
    }

    protected List<String> getQueries() {
        LinkedList<String> tasks = new LinkedList<String>();

        tasks.add("alter table subscription add column distinctDeliveriesPerInvoice int8;");

        return tasks;
    }
}
