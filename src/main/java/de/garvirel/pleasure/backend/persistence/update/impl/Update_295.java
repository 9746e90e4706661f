/*
 * Adds two nullable columns, voucherCode and voucherValue, each text of up to 120 characters, to
 * event_registration. Existing rows hold null, and the voucher value is stored as text rather than
 * as a number.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_295 extends AbstractUpdateTask implements UpdateTask {

  public int getVersion() {
    return 295;
  }

  protected List<String> getQueries() {
    LinkedList<String> queries = new LinkedList<String>();
   
    queries.add("alter table event_registration add column voucherCode character varying (120);");
    queries.add("alter table event_registration add column voucherValue character varying (120);");
    
    
    return queries;
  }
}
