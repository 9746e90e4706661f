/*
 * Drops four columns from subscriptionhistory and adds a required bccToSender flag to contact, as
 * schema step 215.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_215 extends AbstractUpdateTask implements UpdateTask {

	/** Implements the abstract method getVersion(). */
	@Override
	public int getVersion() {
		return 215;
	}

	/** Implements the abstract method getQueries(). */
	@Override
	protected List<String> getQueries() {
		final LinkedList<String> queries = new LinkedList<String>();

		queries.add("alter table subscriptionhistory drop column quantity");
		queries.add("alter table subscriptionhistory drop column country");
		queries.add("alter table subscriptionhistory drop column isPerson");
		queries.add("alter table subscriptionhistory drop column zip");
		// The flag is added nullable, set to true on every existing row, and then made not null.
		// Adding it as not null in one step, with no default, would fail on a table that already
		// has rows.
		queries.add("alter table contact add column bccToSender boolean");
		queries.add("update contact set bccToSender = true");
		queries.add("alter table contact alter column bccToSender set not null");

		return queries;
	}
}
