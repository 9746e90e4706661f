/*
 * Removes the date column from subscriptionhistory and lets its state column hold nulls, as schema
 * step 216.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_216 extends AbstractUpdateTask implements UpdateTask {

	/** Implements the abstract method getVersion(). */
	@Override
	public int getVersion() {
		return 216;
	}

	/** Implements the abstract method getQueries(). */
	@Override
	protected List<String> getQueries() {
		final LinkedList<String> queries = new LinkedList<String>();

        queries.add("alter table subscriptionhistory drop column date");
		// From here on, rows may be written without a state, and existing state values are kept.
		queries.add("alter table subscriptionhistory alter column state drop not null");

		return queries;
	}
}
