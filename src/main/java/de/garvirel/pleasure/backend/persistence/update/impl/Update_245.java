/*
 * Creates a history table with audit columns and a description, plus two join tables that tie each
 * history entry to contacts and to procedures. The statements then add foreign keys for both join
 * tables and create an ID sequence.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_245 extends AbstractUpdateTask implements UpdateTask {
    public int getVersion() {
        return 245;
    }

    protected List<String> getQueries() {
        LinkedList<String> tasks = new LinkedList<String>();

        // description is the only nullable column, and creator and changer hold up to 120
        // characters each.
        tasks.add("create table batchhistory (ID int8 not null,version int8 not null,"
                + "created timestamp not null,changed timestamp not null,creator varchar(120) not null,"
                + "changer varchar(120) not null,description varchar(200),primary key (ID));");

        // The composite key lets each contact appear at most once per history entry; the
        // procedures join table below works the same way.
        tasks.add("create table batchhistory_contacts (batchhistory_id int8 not null,"
                + "contact_id int8 not null,primary key (batchhistory_id, contact_id));");

        tasks.add("create table batchhistory_procedures (batchhistory_id int8 not null,"
                + "procedure_id int8 not null,primary key (batchhistory_id, procedure_id));");

        // The constraints come after all three create statements, since each names a table or
        // column created above.
        tasks.add("alter table batchhistory_contacts add constraint FK97E9B6D8C4DFD65C foreign key (batchhistory_id) references batchhistory;");

        tasks.add("alter table batchhistory_contacts add constraint FK97E9B6D8EA9D7807 foreign key (contact_id) references contact;");

        tasks.add("alter table batchhistory_procedures add constraint FK5458A145670CA6E7 foreign key (procedure_id) references procedures;");

        tasks.add("alter table batchhistory_procedures add constraint FK5458A145C4DFD65C foreign key (batchhistory_id) references batchhistory;");

        // No start or increment is given, so the sequence uses the database defaults.
        tasks.add("create sequence batchhistory_id_sequence;");

        return tasks;
    }
}
