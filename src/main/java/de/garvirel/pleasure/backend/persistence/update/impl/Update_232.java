/*
 * Drops the value column from sequences, as schema step 232, which loses the data it held. Like
 * steps 229 to 231, this task returns false from haltOnError.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_232 extends AbstractUpdateTask implements UpdateTask {

	/** Implements the abstract method getVersion(). */
	@Override
	public int getVersion() {
		return 232;
	}

	@Override
	public boolean haltOnError() {
		return false;
	}

	/** Implements the abstract method getQueries(). */
	@Override
	protected List<String> getQueries() {
		final LinkedList<String> queries = new LinkedList<String>();

		queries.add("alter table sequences drop column value;");

		return queries;
	}
}
