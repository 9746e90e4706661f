/*
 * Removes the currency column from preferences in one statement, losing its stored values; a
 * failure, such as a column that is already dropped, throws by default.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_184 extends AbstractUpdateTask implements
		UpdateTask {

	public int getVersion() {
		return 184;
	}

	@Override
	protected List<String> getQueries() {
		LinkedList<String> queries = new LinkedList<String>();
        // We drop the currency from preferences
        queries.add("alter table preferences drop column currency;");
		return queries;
	}
}
