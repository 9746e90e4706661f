/*
 * Gives each ressort row a required refund_sequence_id as version 281.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_281 extends AbstractUpdateTask implements UpdateTask {

  public int getVersion() {
    return 281;
  }

  protected List<String> getQueries() {
    LinkedList<String> queries = new LinkedList<String>();
   
    queries.add("alter table ressort add column refund_sequence_id int8;");
    // Each existing row copies its own invoice_sequence_id. If any invoice_sequence_id is null,
    // the not null step that follows fails.
    queries.add("update ressort set refund_sequence_id = invoice_sequence_id;");
    queries.add("alter table ressort alter column refund_sequence_id set not null;");
    
    return queries;
  }
}
