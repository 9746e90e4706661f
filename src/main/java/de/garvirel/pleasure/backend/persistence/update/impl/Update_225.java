/*
 * Adds a required isprivate flag to address, as schema step 225.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_225 extends AbstractUpdateTask implements UpdateTask {

	/** Implements the abstract method getVersion(). */
	@Override
	public int getVersion() {
		return 225;
	}

	/** Implements the abstract method getQueries(). */
	@Override
	protected List<String> getQueries() {
		final LinkedList<String> queries = new LinkedList<String>();

        // The column is added nullable, every existing address is marked not private, and only
        // then are nulls forbidden. The final statement would fail if any row were left null.
        queries.add("alter table address add column isprivate boolean");
        queries.add("update address set isprivate = false");
        queries.add("alter table address alter column isprivate set not null");

		return queries;
	}
}
