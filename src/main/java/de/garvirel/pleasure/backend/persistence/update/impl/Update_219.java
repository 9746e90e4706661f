/*
 * Makes position.countable nullable and adds a unit_id column that references unit, as schema step
 * 219.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_219 extends AbstractUpdateTask implements UpdateTask {

	/** Implements the abstract method getVersion(). */
	@Override
	public int getVersion() {
		return 219;
	}

	/** Implements the abstract method getQueries(). */
	@Override
	protected List<String> getQueries() {
		final LinkedList<String> queries = new LinkedList<String>();

		queries.add("alter table position alter column countable drop not null");
		queries.add("alter table position add column unit_id int8");
		queries.add("alter table position add constraint FK2C92992988ED5368 foreign key (unit_id) references unit");
		// Each position with countable true gets the unit with the lowest id. Positions where
		// countable is false or null keep a null unit_id. If unit is empty, the subquery yields
		// null for every row.
		queries.add("update position set unit_id = (select id from unit order by id limit 1) where countable = true");

		return queries;
	}
}
