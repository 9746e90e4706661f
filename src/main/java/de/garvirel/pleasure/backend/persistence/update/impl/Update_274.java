/*
 * Adds a required isFirst flag to sepamandate in three steps, so that rows already present don't
 * block the not null rule.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_274 extends AbstractUpdateTask implements UpdateTask {

  public int getVersion() {
    return 274;
  }

  protected List<String> getQueries() {
    LinkedList<String> queries = new LinkedList<String>();
   
    queries.add("alter table sepamandate add column isFirst boolean;");
    // Every existing mandate is set to true first; otherwise the not null change fails on any
    // existing row.
    queries.add("update sepamandate set isFirst = true;");
    queries.add("alter table sepamandate alter column isFirst set not null;");
    
    return queries;
  }
}
