/*
 * Makes procedures.status required as version 276.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_276 extends AbstractUpdateTask implements UpdateTask {

  public int getVersion() {
    return 276;
  }

  protected List<String> getQueries() {
    LinkedList<String> queries = new LinkedList<String>();
   
    // Rows with a null status become 'open' first, or the not null change below fails on them.
    // Rows with other values are untouched.
    queries.add("update procedures set status = 'open' where status is null;");
    queries.add("alter table procedures alter column status set not null;");
    
    return queries;
  }
}
