/*
 * Creates the position_note table with audit columns, an owning procedure_id, an orderBy sort
 * position and an optional name and description. It then indexes procedure_id and ties it to
 * procedures with a foreign key.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

/**
 * New table for the dynamic arrangement notes of procedure positions
 */
public class Update_160 extends AbstractUpdateTask implements
		UpdateTask {

    public int getVersion() {
        return 160;
    }

    @Override
    protected List<String> getQueries() {
        LinkedList<String> queries = new LinkedList<String>();
        // position_note

        StringBuffer create = new StringBuffer();
        create.append("create table position_note (");
        create.append("ID int8 not null, ");
        create.append("version int8 not null, ");
        // The buffer holds only the first three columns and the rest is concatenated onto its
        // text, so each column part must end in a comma and a space to keep the statement valid.
        queries.add(create.toString() +
                "created timestamp not null, " +
                "changed timestamp not null, " +
                "creator varchar(120) not null, " +
                "changer varchar(120) not null, " +
                "procedure_id int8 not null, " +
                "orderBy int4 not null, " +
                "name varchar(200), " +
                "description varchar(32672), " +
                "primary key (ID));");
        queries.add("create index position_note_procedure_index on position_note (procedure_id);");
        queries.add("alter table position_note add constraint FK3F8A2148F5EEB2CB foreign key (procedure_id) references procedures;");
        return queries;
    }

}
