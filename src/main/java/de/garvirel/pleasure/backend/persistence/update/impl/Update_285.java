/*
 * Drops the not null rule on customerbank.account, so rows may now hold null there. Existing
 * values stay as they are.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_285 extends AbstractUpdateTask implements UpdateTask {

  public int getVersion() {
    return 285;
  }

  protected List<String> getQueries() {
    LinkedList<String> queries = new LinkedList<String>();
   
    queries.add("alter table customerbank alter column account drop not null;");
    
    return queries;
  }
}
