/*
 * Adds a nullable locale column, text of up to 255 characters, to person as version 279; existing
 * rows hold null in it.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_279 extends AbstractUpdateTask implements UpdateTask {

  public int getVersion() {
    return 279;
  }

  protected List<String> getQueries() {
    LinkedList<String> queries = new LinkedList<String>();
   
    queries.add("alter table person add column locale character varying(255);");
    
    return queries;
  }
}
