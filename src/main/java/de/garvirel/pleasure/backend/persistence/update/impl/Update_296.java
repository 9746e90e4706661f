/*
 * Changes activityrecord.description to unbounded text type as version 296. Existing values are
 * converted in place, and the column keeps its data.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_296 extends AbstractUpdateTask implements UpdateTask {

  public int getVersion() {
    return 296;
  }

  protected List<String> getQueries() {
    LinkedList<String> queries = new LinkedList<String>();
   
    queries.add("alter table activityrecord alter column description type text");
    
    
    return queries;
  }
}
