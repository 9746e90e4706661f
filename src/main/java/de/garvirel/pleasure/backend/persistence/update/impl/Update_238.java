/*
 * Drops the receipt_number_index index and three receipt number and receipt group columns, as
 * schema step 238.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_238 extends AbstractUpdateTask implements UpdateTask {

	/** Implements the abstract method getVersion(). */
	@Override
	public int getVersion() {
		return 238;
	}

	@Override
	public boolean haltOnError() {
		return false;
	}

	/** Implements the abstract method getQueries(). */
	@Override
	protected List<String> getQueries() {
		final LinkedList<String> queries = new LinkedList<String>();

        queries.add("drop index receipt_number_index;");
        queries.add("alter table receipt drop column receiptNumber;");
        // Dropping these columns also drops any foreign key they hold, which has to happen before
        // step 239 drops receiptgroup.
        queries.add("alter table bank drop column receiptgroup_id;");
        queries.add("alter table preferences drop column debtor_receiptgroup_id;");

		return queries;
	}
}
