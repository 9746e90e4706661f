/*
 * Drops the priceselectionstrategyid column and its data from product; the statement fails if the
 * column is already gone.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_283 extends AbstractUpdateTask implements UpdateTask {

  public int getVersion() {
    return 283;
  }

  protected List<String> getQueries() {
    LinkedList<String> queries = new LinkedList<String>();
   
    queries.add("alter table product drop column priceselectionstrategyid;");
    
    return queries;
  }
}
