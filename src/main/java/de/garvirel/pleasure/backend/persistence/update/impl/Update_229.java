/*
 * Drops position.countable and subscribeable.bank_id, as schema step 229.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_229 extends AbstractUpdateTask implements UpdateTask {

	/** Implements the abstract method getVersion(). */
	@Override
	public int getVersion() {
		return 229;
	}

	/**
	 * Returns false, the opposite of step 227, so a failure here is not one that has to stop the
	 * later steps.
	 */
	@Override
	public boolean haltOnError() {
		return false;
	}


	/** Implements the abstract method getQueries(). */
	@Override
	protected List<String> getQueries() {
		final LinkedList<String> queries = new LinkedList<String>();

        // Step 219 used countable to assign unit_id, and this drop removes that flag for good.
        queries.add("alter table position drop column countable;");
        queries.add("alter table subscribeable drop column bank_id;");

		return queries;
	}
}
