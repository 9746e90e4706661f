/*
 * Adds a required currency column to contact, as schema step 228.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_228 extends AbstractUpdateTask implements UpdateTask {

	/** Implements the abstract method getVersion(). */
	@Override
	public int getVersion() {
		return 228;
	}

	/** Implements the abstract method getQueries(). */
	@Override
	protected List<String> getQueries() {
		final LinkedList<String> queries = new LinkedList<String>();

        queries.add("alter table contact add column currency varchar(255);");
        // Every contact takes the currency of the currency row marked isDefault. If no such row
        // exists the subquery gives null, and if more than one exists the statement fails.
        queries.add("update contact set currency = (select currency from currency where isDefault = true)");

        // Rows still null fall back to EUR, so the not-null step below cannot fail.
        queries.add("update contact set currency = 'EUR' where currency is null");

        queries.add("alter table contact alter column currency set not null;");

		return queries;
	}
}
