/*
 * Adds a required archive flag to project. The column is added as nullable, set to false on every
 * row, and then made not null. Without the update, the last step fails on existing rows.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_282 extends AbstractUpdateTask implements UpdateTask {

  public int getVersion() {
    return 282;
  }

  protected List<String> getQueries() {
    LinkedList<String> queries = new LinkedList<String>();
   
    queries.add("alter table project add column archive boolean;");
    queries.add("update project set archive = false;");
    queries.add("alter table project alter column archive set not null;");
    
    return queries;
  }
}
