/*
 * Removes the old style storage, as schema step 236: first the style_id columns of contact and
 * procedures, then the contactstyle and procedurestyle tables with their sequences.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_236 extends AbstractUpdateTask implements UpdateTask {

	/** Implements the abstract method getVersion(). */
	@Override
	public int getVersion() {
		return 236;
	}

	@Override
	public boolean haltOnError() {
		return false;
	}

	/** Implements the abstract method getQueries(). */
	@Override
	protected List<String> getQueries() {
		final LinkedList<String> queries = new LinkedList<String>();

        // The columns go first because a table can only be dropped once nothing references it.
        // Step 227 already removed the procedurestyle_group columns that pointed at
        // procedurestyle.
        queries.add("alter table contact drop column style_id;");
        queries.add("alter table procedures drop column style_id;");
        queries.add("drop table contactstyle;");
        queries.add("drop sequence contactstyle_id_sequence;");
        queries.add("drop table procedurestyle;");
        queries.add("drop sequence procedurestyle_id_sequence;");

		return queries;
	}
}
