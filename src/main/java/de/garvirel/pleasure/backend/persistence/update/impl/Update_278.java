/*
 * Adds a nullable dataJSON column of unbounded text type to modelset as version 278; existing rows
 * hold null in it.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_278 extends AbstractUpdateTask implements UpdateTask {

  public int getVersion() {
    return 278;
  }

  protected List<String> getQueries() {
    LinkedList<String> queries = new LinkedList<String>();
   
    queries.add("alter table modelset add column dataJSON text;");
    
    return queries;
  }
}
