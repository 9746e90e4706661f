/*
 * Adds a required autoRenewMini flag to subscribeable, set to false for every existing row, as
 * schema step 231.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_231 extends AbstractUpdateTask implements UpdateTask {

	/** Implements the abstract method getVersion(). */
	@Override
	public int getVersion() {
		return 231;
	}

	@Override
	public boolean haltOnError() {
		return false;
	}

	/** Implements the abstract method getQueries(). */
	@Override
	protected List<String> getQueries() {
		final LinkedList<String> queries = new LinkedList<String>();

		// The column is added nullable, filled, and then set not null. Setting not null on an
		// unfilled column in a table that has rows would fail.
		queries.add("alter table subscribeable add column autoRenewMini boolean;");
		queries.add("update subscribeable set autoRenewMini = false;");
		queries.add("alter table subscribeable alter column autoRenewMini set not null;");

		return queries;
	}
}
