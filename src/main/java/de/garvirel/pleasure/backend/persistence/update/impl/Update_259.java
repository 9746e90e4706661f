/*
 * Adds an optional shippingType text column and a required ignore_for_inventory flag to
 * procedures; the flag is added as nullable, set to false on every row, then made not null.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_259 extends AbstractUpdateTask implements UpdateTask {
    public int getVersion() {
        return 259;
    }

    protected List<String> getQueries() {
        LinkedList<String> tasks = new LinkedList<String>();

        tasks.add("alter table procedures add column shippingType varchar (120);");

        tasks.add("alter table procedures add column ignore_for_inventory boolean;");

        tasks.add("update procedures set ignore_for_inventory = false;");

        // Fails if any null remains, which is why the update comes first.
        tasks.add("alter table procedures alter column ignore_for_inventory set not null;");

        return tasks;
    }
}
