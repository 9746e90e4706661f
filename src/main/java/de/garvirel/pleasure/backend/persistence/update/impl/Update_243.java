/*
 * Creates a join table that links users to customers, then adds a foreign key from each of its two
 * columns to the parent table.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_243 extends AbstractUpdateTask implements UpdateTask {
    public int getVersion() {
        return 243;
    }

    protected List<String> getQueries() {
        LinkedList<String> tasks = new LinkedList<String>();

        // The composite primary key allows each (user, customer) pair only once, and both columns
        // are not null, so a link cannot be half filled.
        tasks.add("create table user_customers ( user_id int8 not null, "
                + "customer_id int8 not null, " + "primary key (user_id, "
                + "customer_id));");

        // Comes after the create statement because the constraint needs the table to exist.
        tasks.add("alter table user_customers add constraint FKBD7660E17B8ED55A foreign key (user_id) references users;");

        tasks.add("alter table user_customers add constraint FKBD7660E17FE54255 foreign key (customer_id) references customer;");

        return tasks;
    }
}
