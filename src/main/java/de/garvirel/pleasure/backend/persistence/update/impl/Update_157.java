/*
 * Adds a required autoUpdate flag to price. The column is added as nullable, set to false on every
 * existing row, and only then made not null, which would fail while any row still held null.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import java.util.LinkedList;
import java.util.List;

public class Update_157 extends AbstractUpdateTask {

	@Override
	public int getVersion() {
		return 157;
	}

	@Override
	protected List<String> getQueries() {
		LinkedList<String> queries = new LinkedList<String>();
		queries.add("alter table price add column autoUpdate boolean;");
		queries.add("update price set autoUpdate = false;");
		queries.add("alter table price alter column autoUpdate set not null;");
		return queries;
	}
}
