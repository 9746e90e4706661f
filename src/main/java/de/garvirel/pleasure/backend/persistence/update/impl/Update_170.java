/*
 * Existing procedure styles are set visible before not null is applied, so the constraint can be
 * added without any old row holding null.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

/**
 * Adding a visibility flag to procedure styles
 */
public class Update_170 extends AbstractUpdateTask implements UpdateTask {

	@Override
	public int getVersion() {
		return 170;
	}

	@Override
	protected List<String> getQueries() {
		LinkedList<String> queries = new LinkedList<String>();
        queries.add("alter table procedurestyle add column visible boolean;");
        queries.add("update procedurestyle set visible = true;");
        queries.add("alter table procedurestyle alter column visible set not null;");
		return queries;
	}

    
}
