/*
 * Replaces the debit permission tables with a new sepamandate table for schema version 271. It
 * drops customerbank_permissions, debitpermission and the debitpermission id sequence. It then
 * creates sepamandate with audit columns, a token, and links to corporation and customerbank.
 * Finally it adds both foreign keys and creates the table's id sequence. getQueries returns these
 * statements in the order they are added.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_271 extends AbstractUpdateTask implements UpdateTask {

  public int getVersion() {
    return 271;
  }

  protected List<String> getQueries() {
    LinkedList<String> queries = new LinkedList<String>();
    
    // sepa mandates
    queries.add("drop table customerbank_permissions;");
    queries.add("drop table debitpermission;");
    queries.add("drop sequence debitpermission_id_sequence;");
    
    // Both foreign key statements below refer to columns of this table, so the create must come
    // first.
    queries.add(
        
         "create table sepamandate (\n" +
         "        ID int8 not null,\n" +
         "        version int8 not null,\n" +
         "        created timestamp not null,\n" +
         "        changed timestamp not null,\n" +
         "        creator varchar(120) not null,\n" +
         "        changer varchar(120) not null,\n" +
         "        corporation_id int8 not null,\n" +
         "        token varchar(50) not null,\n" +
         "        customerbank_id int8 not null,\n" +
         "        primary key (ID)\n" +
         "    );"
        
    );
    
    // Naming only the table makes the reference point at corporation's primary key.
    queries.add(

         "alter table sepamandate add constraint FK_e88mt5r6fsed1bjfr5catffh2 foreign key (corporation_id) references corporation;"

    );
    
    queries.add(

         "alter table sepamandate add constraint FK_7qn1x4st7mw2jyn5kwpbl5pba foreign key (customerbank_id) references customerbank;"

    );
    
    queries.add("create sequence sepamandate_id_sequence;");
    
    return queries;
  }
}
