/*
 * Sets status to 'open' on procedure rows whose status is empty text; rows with any other value,
 * null included, stay as they are.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_277 extends AbstractUpdateTask implements UpdateTask {

  public int getVersion() {
    return 277;
  }

  protected List<String> getQueries() {
    LinkedList<String> queries = new LinkedList<String>();
   
    queries.add("update procedures set status = 'open' where status = '';");
    
    return queries;
  }
}
