/*
 * Adds a nullable session_count integer column to event as version 286; existing rows get null,
 * because no default is given.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_286 extends AbstractUpdateTask implements UpdateTask {

  public int getVersion() {
    return 286;
  }

  protected List<String> getQueries() {
    LinkedList<String> queries = new LinkedList<String>();
   
    queries.add("alter table event add column session_count int8;");
    
    return queries;
  }
}
