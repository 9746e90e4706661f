/*
 * Adds a base unit and a required conversion factor to position as version 293.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_293 extends AbstractUpdateTask implements UpdateTask {

  public int getVersion() {
    return 293;
  }

  protected List<String> getQueries() {
    LinkedList<String> queries = new LinkedList<String>();
   
    queries.add("alter table position add column base_unit_id bigint;");
    // Existing positions take their current unit as base unit, which fits the factor of 1 set
    // below. For example, 5 of a unit stays 5 of the base unit. base_unit_id itself stays
    // nullable.
    queries.add("update position set base_unit_id = unit_id;");
    queries.add("alter table position add column unit_conversion_factor float;");
    queries.add("update position set unit_conversion_factor = 1;");
    queries.add("alter table position alter column unit_conversion_factor set not null;");
    
    
    return queries;
  }
}
