/*
 * Creates a modelset table owned by a user, its ID sequence, and a modelset_data join table that
 * lists model IDs per set. The statements end with foreign keys to users and to modelset.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_251 extends AbstractUpdateTask implements UpdateTask {
    public int getVersion() {
        return 251;
    }

    protected List<String> getQueries() {
        LinkedList<String> tasks = new LinkedList<String>();

        // The embedded newlines and indentation inside the string are only whitespace to SQL;
        // searchXML is the only nullable column.
        tasks.add("create table modelset (\n        ID int8 not null,\n        type varchar(255) not null,\n        created timestamp not null,\n        changed timestamp not null,\n        creator varchar(120) not null,\n        changer varchar(120) not null,\n        name varchar(150) not null,\n        orderNumber int4 not null,\n        temporary bool not null,\n        locked bool not null,\n        shared bool not null,\n        owner_user_id int8 not null,\n        searchXML text,\n        primary key (ID)\n    );");
        tasks.add("alter table modelset add constraint FKDB1A8499683A0BCE foreign key (owner_user_id) references users;");
        tasks.add("create sequence modelset_id_sequence;\n");
        // The composite key keeps each model_id at most once per set_id.
        tasks.add("create table modelset_data ( set_id int8 not null, model_id int8 not null, primary key (set_id, model_id));");
        // Must follow the creation of modelset, which it references.
        tasks.add("alter table modelset_data add constraint FK4F571B9033212C6A foreign key (set_id) references modelset;");

        return tasks;
    }
}
