/*
 * Drops the receiptsequence and receiptgroup tables with their sequences, as schema step 239.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_239 extends AbstractUpdateTask implements UpdateTask {

	/** Implements the abstract method getVersion(). */
	@Override
	public int getVersion() {
		return 239;
	}

	/** Implements the abstract method getQueries(). */
	@Override
	protected List<String> getQueries() {
		final LinkedList<String> queries = new LinkedList<String>();

        // Each table goes before its sequence. No statement uses if exists or cascade, so any
        // reference left in another table makes this step fail.
        queries.add("drop table receiptsequence;");
        queries.add("drop sequence receiptsequence_id_sequence;");
        queries.add("drop table receiptgroup;");
        queries.add("drop sequence receiptgroup_id_sequence;");

		return queries;
	}
}
