/*
 * Adds an optional shipping_price_id column to subscription and links it to price through a
 * foreign key.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_270 extends AbstractUpdateTask implements UpdateTask {
    public int getVersion() {
        return 270;
    }

    protected List<String> getQueries() {
        LinkedList<String> tasks = new LinkedList<String>();

        tasks.add("alter table subscription add column shipping_price_id int8;");
        // Must follow the add column, since the constraint names that column; rows that keep null
        // are not checked against price.
        tasks.add("alter table subscription add constraint "//
                + "FK_co9ks2v34063ind2m1fry5pxt foreign key ("//
                + "shipping_price_id"
                + ") references "//
                + "price;");

        return tasks;
    }
}
