/*
 * Creates a newsletter_history table and adds foreign keys to newsletter_type, person and
 * customer. It then creates the ID sequence for the table.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_261 extends AbstractUpdateTask implements UpdateTask {
    public int getVersion() {
        return 261;
    }

    protected List<String> getQueries() {
        LinkedList<String> tasks = new LinkedList<String>();

        // subject and newsletter_id are required varchar(250) values, so newsletter_id is stored
        // as text, not as a reference to another table. Unlike newsletter_subscription,
        // newsletter_type_id is not null here, while person_id stays optional.
        tasks.add("create table newsletter_history (\n"//
                + "        ID int8 not null,\n"//
                + "        version int8 not null,\n"//
                + "        created timestamp not null,\n"//
                + "        changed timestamp not null,\n"//
                + "        creator varchar(120) not null,\n"//
                + "        changer varchar(120) not null,\n"//
                + "        subject varchar(250) not null,\n"//
                + "        newsletter_id"
                + " varchar(250) not null,\n"//
                + "        customer_id int8 not null,\n"//
                + "        person_id"
                + " int8,\n"//
                + "        newsletter_type_id int8 not null,\n"//
                + "        primary key (ID)\n"//
                + "    );");

        // Depends on newsletter_type, which is created in Update_256.
        tasks.add("alter table "
                + "newsletter_history"
                + " add constraint "//
                + "FK4B7C70E463D40"
                + " foreign key ("//
                + "newsletter_type_id"
                + ") references "//
                + "newsletter_type;");

        // person_id is nullable, so rows without a person skip this check.
        tasks.add("alter table newsletter_history add constraint "//
                + "FK4B7C70E901760AB foreign key ("//
                + "person_id) references "
                + "person;");

        tasks.add("alter table newsletter_history add constraint "//
                + "FK4B7C70EE3735C99 foreign key ("//
                + "customer_id) references "
                + "customer;");

        // Defaults apply, as with the other ID sequences.
        tasks.add("create sequence newsletter_history_id_sequence;");

        return tasks;
    }
}
