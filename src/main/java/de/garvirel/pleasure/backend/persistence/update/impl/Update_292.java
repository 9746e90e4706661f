/*
 * Adds a required forceInventoryBatch flag to both product and position as version 292.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_292 extends AbstractUpdateTask implements UpdateTask {

  public int getVersion() {
    return 292;
  }

  protected List<String> getQueries() {
    LinkedList<String> queries = new LinkedList<String>();
   
    queries.add("alter table product add column forceInventoryBatch boolean;");
    // Each table gets the same three steps: add the column as nullable, fill existing rows with
    // false, then set not null. The fill must come before the last step, or that step fails on
    // existing rows.
    queries.add("update product set forceInventoryBatch = false;");
    queries.add("alter table product alter column forceInventoryBatch set not null;");
    
    queries.add("alter table position add column forceInventoryBatch boolean;");
    queries.add("update position set forceInventoryBatch = false;");
    queries.add("alter table position alter column forceInventoryBatch set not null;");
    
    
    return queries;
  }
}
