/*
 * Adds a required invoice_before_delivery flag to subscribeable as version 275.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_275 extends AbstractUpdateTask implements UpdateTask {

  public int getVersion() {
    return 275;
  }

  protected List<String> getQueries() {
    LinkedList<String> queries = new LinkedList<String>();
   
    queries.add("alter table subscribeable add column invoice_before_delivery boolean;");
    // Existing rows are set to false before the not null change, since that change fails on a
    // column that still holds nulls.
    queries.add("update subscribeable set invoice_before_delivery = false;");
    queries.add("alter table subscribeable alter column invoice_before_delivery set not null;");
    
    return queries;
  }
}
