/*
 * Renames the infoText column of subscriptionhistory to description, as schema step 217. The
 * column keeps its data and type, so only statements that use the old name are affected.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_217 extends AbstractUpdateTask implements UpdateTask {

	/** Implements the abstract method getVersion(). */
	@Override
	public int getVersion() {
		return 217;
	}

	/** Implements the abstract method getQueries(). */
	@Override
	protected List<String> getQueries() {
		final LinkedList<String> queries = new LinkedList<String>();

		queries.add("alter table subscriptionhistory rename column infoText to description");

		return queries;
	}
}
