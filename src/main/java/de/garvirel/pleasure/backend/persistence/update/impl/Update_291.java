/*
 * Adds a nullable dropboxAccessToken text column of up to 250 characters to preferences as version
 * 291; existing rows hold null in it.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_291 extends AbstractUpdateTask implements UpdateTask {

  public int getVersion() {
    return 291;
  }

  protected List<String> getQueries() {
    LinkedList<String> queries = new LinkedList<String>();
   
    queries.add("alter table preferences add column dropboxAccessToken varchar(250);");
    
    return queries;
  }
}
