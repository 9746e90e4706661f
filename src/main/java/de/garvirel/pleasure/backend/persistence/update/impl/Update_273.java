/*
 * Adds a nullable sepaCreditorID text column of up to 200 characters to corporation as version
 * 273; existing rows hold null in it.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_273 extends AbstractUpdateTask implements UpdateTask {

  public int getVersion() {
    return 273;
  }

  protected List<String> getQueries() {
    LinkedList<String> queries = new LinkedList<String>();
   
    queries.add("alter table corporation add column sepaCreditorID varchar(200);");
    
    return queries;
  }
}
