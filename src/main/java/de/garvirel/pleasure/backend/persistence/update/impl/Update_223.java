/*
 * Gives contact a nullable new_style_id column that references style, as schema step 223, matching
 * what steps 221 and 222 did for procedures. Step 237 renames it to style_id.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_223 extends AbstractUpdateTask implements UpdateTask {

	/** Implements the abstract method getVersion(). */
	@Override
	public int getVersion() {
		return 223;
	}

	/** Implements the abstract method getQueries(). */
	@Override
	protected List<String> getQueries() {
		final LinkedList<String> queries = new LinkedList<String>();

        queries.add("alter table contact add column new_style_id int8;");
        queries.add("alter table contact add constraint FK38B72420D220A813 foreign key (new_style_id) references style;");

		return queries;
	}
}
