/*
 * Adds an optional lastPingAddress column of up to 50 characters to users, as schema step 218.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_218 extends AbstractUpdateTask implements UpdateTask {

	/** Implements the abstract method getVersion(). */
	@Override
	public int getVersion() {
		return 218;
	}

	/** Implements the abstract method getQueries(). */
	@Override
	protected List<String> getQueries() {
		final LinkedList<String> queries = new LinkedList<String>();

		// No default or not-null rule is given, so every existing user gets null here.
		queries.add("alter table users add column lastPingAddress varchar(50)");

		return queries;
	}
}
