/*
 * Adds a nullable alternative_price column of double precision type to subscription as version
 * 284; existing rows hold null in it.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_284 extends AbstractUpdateTask implements UpdateTask {

  public int getVersion() {
    return 284;
  }

  protected List<String> getQueries() {
    LinkedList<String> queries = new LinkedList<String>();
   
    queries.add("alter table subscription add column alternative_price float8;");
    
    return queries;
  }
}
