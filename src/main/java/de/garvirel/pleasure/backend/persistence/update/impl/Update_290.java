/*
 * Adds a nullable address_id bigint column to procedures. No foreign key is declared, so the
 * database does not check its values.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_290 extends AbstractUpdateTask implements UpdateTask {

  public int getVersion() {
    return 290;
  }

  protected List<String> getQueries() {
    LinkedList<String> queries = new LinkedList<String>();
   
    queries.add("alter table procedures add column address_id bigint;");
    
    return queries;
  }
}
