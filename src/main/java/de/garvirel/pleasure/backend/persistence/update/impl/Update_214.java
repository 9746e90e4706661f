/*
 * Replaces the primary key of procedurestyle_group with one on id, as schema step 214.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_214 extends AbstractUpdateTask implements UpdateTask {

	/** Implements the abstract method getVersion(). */
	@Override
	public int getVersion() {
		return 214;
	}

	/** Implements the abstract method getQueries(). */
	@Override
	protected List<String> getQueries() {
		final LinkedList<String> queries = new LinkedList<String>();

		// The old key constraint has to be dropped first, because a table can carry only one
		// primary key at a time.
		queries.add("alter table procedurestyle_group drop constraint procedurestyle_group_pkey;");
		queries.add("alter table procedurestyle_group add primary key(id);");

		return queries;
	}
}
