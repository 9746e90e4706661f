/*
 * Adds the required displayOnPosition flag to discountgroup. Existing groups get true before not
 * null is set, because adding the column as not null at once would fail on a table that already
 * has rows.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

/**
 * Adding the display on position flag to discount groups
 *
 */
public class Update_191 extends AbstractUpdateTask implements
		UpdateTask {

	public int getVersion() {
		return 191;
	}

	@Override
	protected List<String> getQueries() {
		LinkedList<String> queries = new LinkedList<String>();
        queries.add("alter table discountgroup add column displayOnPosition boolean;");
		queries.add("update discountgroup set displayOnPosition = true;");
		queries.add("alter table discountgroup alter column displayOnPosition set not null;");
		return queries;
	}
}
