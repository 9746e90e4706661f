/*
 * Removes the not-null rule from price.mwst_id so the column may hold null; values already stored
 * are not changed.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_254 extends AbstractUpdateTask implements UpdateTask {
	public int getVersion() {
		return 254;
	}

	protected List<String> getQueries() {
		LinkedList<String> tasks = new LinkedList<String>();

		tasks.add("alter table price alter column mwst_id drop not null;");

		return tasks;
	}
}
