/*
 * Lets users.password hold null and adds a password_hash column of up to 300 characters. After
 * this change, a user row can store a hash while password is left null.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_294 extends AbstractUpdateTask implements UpdateTask {

  public int getVersion() {
    return 294;
  }

  protected List<String> getQueries() {
    LinkedList<String> queries = new LinkedList<String>();
   
    queries.add("alter table users alter column password drop not null;");
    queries.add("alter table users add column password_hash character varying (300);");
    
    
    return queries;
  }
}
