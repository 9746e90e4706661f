/*
 * Adds an optional expiredate timestamp and a required ignore_for_consignment flag to procedures,
 * as schema step 230.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_230 extends AbstractUpdateTask implements UpdateTask {

	/** Implements the abstract method getVersion(). */
	@Override
	public int getVersion() {
		return 230;
	}

	@Override
	public boolean haltOnError() {
		return false;
	}

	/** Implements the abstract method getQueries(). */
	@Override
	protected List<String> getQueries() {
		final LinkedList<String> queries = new LinkedList<String>();

        queries.add("alter table procedures add column expiredate timestamp;");
        // DEFAULT false lets the column be not null from the start: existing rows take false, so
        // no separate update or set not null step is needed.
        queries.add("alter table procedures add column ignore_for_consignment boolean DEFAULT false NOT NULL;");

		return queries;
	}
}
