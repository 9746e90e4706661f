/*
 * Adds a nullable batch column to inventory and a matching inventoryBatch column to position. Both
 * columns use the same 50 character size.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_288 extends AbstractUpdateTask implements UpdateTask {

  public int getVersion() {
    return 288;
  }

  protected List<String> getQueries() {
    LinkedList<String> queries = new LinkedList<String>();
   
    queries.add("alter table inventory add column batch varchar(50);");
    queries.add("alter table position add column inventoryBatch varchar(50);");
    
    return queries;
  }
}
