/*
 * Creates the parcel table and its id sequence for schema version 287. Each row carries the usual
 * audit columns, a required customer id, and an optional procedure link by id and serial number.
 * It also has a required service, status, weight and shipping date, plus free text address and
 * contact fields. No foreign keys are declared, so the database does not check customerID or
 * procedureID against other tables.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_287 extends AbstractUpdateTask implements UpdateTask {

  public int getVersion() {
    return 287;
  }

  protected List<String> getQueries() {
    LinkedList<String> queries = new LinkedList<String>();
   
    queries.add(
    
      "create table parcel (\n" +
           "        ID int8 not null,\n" +
           "        version int8 not null,\n" +
           "        created timestamp not null,\n" +
           "        changed timestamp not null,\n" +
           "        creator varchar(120) not null,\n" +
           "        changer varchar(120) not null,\n" +
           "        customerID int8 not null,\n" +
           "        procedureID int8,\n" +
           "        procedureSerialNo varchar(50),\n" +
           "        service varchar(20) not null,\n" +
           "        status varchar(50) not null,\n" +
           "        content varchar(255),\n" +
           "        weight float not null,\n" +
           "        number varchar(100),\n" +
           "        shippingDate timestamp not null,\n" +
           "        reference varchar(255),\n" +
           "        company varchar(255),\n" +
           "        salutation varchar(255),\n" +
           "        name varchar(255),\n" +
           "        street varchar(255),\n" +
           "        houseNo varchar(255),\n" +
           "        zip varchar(255),\n" +
           "        city varchar(255),\n" +
           "        country varchar(255),\n" +
           "        county varchar(255),\n" +
           "        phone varchar(255),\n" +
           "        email varchar(255),\n" +
           "        primary key (ID)\n" +
           "    );"
      
    );
    
    // The ID column has no default, so nothing in this table draws from the sequence by itself.
    queries.add("create sequence parcel_id_sequence;");
    
    return queries;
  }
}
