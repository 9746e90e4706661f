package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

/**
 * Correct position note table
 */
public class Update_163 extends AbstractUpdateTask implements
		UpdateTask {

    public int getVersion() {
        return 163;
    }

    /**
     * The table created by update 160 already exists, so the create below fails; the update goes
     * on with the constraint instead of halting, and the stored notes are kept.
     */
    @Override
    public boolean haltOnError() {
        return false;
    }

    @Override
    protected List<String> getQueries() {
        LinkedList<String> queries = new LinkedList<String>();
        // position_note

        StringBuffer create = new StringBuffer();
        // Creates position_note again with the same columns. If the table already exists, this
        // statement fails and is only logged, as haltOnError is off.
        create.append("create table position_note (\n");
        create.append("ID int8 not null,\n");
        create.append("version int8 not null,\n");
        create.append("created timestamp not null,\n");
        create.append("changed timestamp not null,\n");
        create.append("creator varchar(120) not null,\n");
        create.append("changer varchar(120) not null,\n");
        create.append("procedure_id int8 not null,\n");
        create.append("orderBy int4 not null,\n");
        create.append("name varchar(200),\n");
        create.append("description varchar(32672),\n");
        create.append("primary key (ID)\n");
        create.append(");");
        queries.add(create.toString());
        // This constraint name differs from the one added by update 160, so both names can exist
        // only if they refer to separate tables.
        queries.add("alter table position_note add constraint FKB04733A6F5EEB2CB3f8a2148 foreign key (procedure_id) references procedures;");
        return queries;
    }

}
