/*
 * Adds three nullable mandate columns to procedures: an id string, a date and an integer type.
 * Existing rows hold null in each, because no default or update is given.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_272 extends AbstractUpdateTask implements UpdateTask {

  public int getVersion() {
    return 272;
  }

  protected List<String> getQueries() {
    LinkedList<String> queries = new LinkedList<String>();
   
    queries.add("alter table procedures add column sepaMandateID varchar(100);");
    queries.add("alter table procedures add column sepaMandateDate timestamp;");
    queries.add("alter table procedures add column sepaMandateType int4;");
    
    return queries;
  }
}
