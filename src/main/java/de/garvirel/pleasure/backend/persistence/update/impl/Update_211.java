/*
 * Adds a nullable module column of up to 200 characters to activityrecord; the table from update
 * 204 must exist first, or the statement fails and halts the run.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_211 extends AbstractUpdateTask implements
		UpdateTask {

	public int getVersion() {
		return 211;
	}

	@Override
	protected List<String> getQueries() {
		LinkedList<String> queries = new LinkedList<String>();
		// We just add the module string to activity records.
		queries.add("alter table activityrecord add column module varchar(200)");
		return queries;
	}
}
