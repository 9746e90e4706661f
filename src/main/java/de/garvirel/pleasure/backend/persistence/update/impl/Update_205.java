/*
 * Existing units copy their title into singleTitle before not null is applied, so the default unit
 * from update 202 gets the same text for both.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

/**
 * Adding a singular title to units
 *
 */
public class Update_205 extends AbstractUpdateTask implements
		UpdateTask {

	public int getVersion() {
		return 205;
	}

	@Override
	protected List<String> getQueries() {
		LinkedList<String> queries = new LinkedList<String>();
		
		queries.add("alter table unit add column singleTitle varchar(200);");
		queries.add("update unit set singleTitle = title;");
		queries.add("alter table unit alter column singleTitle set not null;");

				
		return queries;
	}
}
