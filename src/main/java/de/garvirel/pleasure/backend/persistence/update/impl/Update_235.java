/*
 * Drops contact_body_index, as schema step 235. Unlike the similar drop in step 226, this task
 * returns false from haltOnError.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_235 extends AbstractUpdateTask implements UpdateTask {

	/** Implements the abstract method getVersion(). */
	@Override
	public int getVersion() {
		return 235;
	}

	@Override
	public boolean haltOnError() {
		return false;
	}

	/** Implements the abstract method getQueries(). */
	@Override
	protected List<String> getQueries() {
		final LinkedList<String> queries = new LinkedList<String>();

        queries.add("drop index contact_body_index;");

		return queries;
	}
}
