/*
 * Adds a required optional flag to position in one statement. The default false fills existing
 * rows, so no separate update step is needed.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_280 extends AbstractUpdateTask implements UpdateTask {

  public int getVersion() {
    return 280;
  }

  protected List<String> getQueries() {
    LinkedList<String> queries = new LinkedList<String>();
   
    queries.add("alter table position add column optional boolean not null default false;");
    
    return queries;
  }
}
