/*
 * Adds three nullable discount columns to event_registration, the table created in Update_266: a
 * rate and an amount as float8, and a name of up to 120 characters.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_268 extends AbstractUpdateTask implements UpdateTask {
	public int getVersion() {
		return 268;
	}

	protected List<String> getQueries() {
		LinkedList<String> tasks = new LinkedList<String>();

		tasks.add("alter table event_registration add column discountRate float8;");
		tasks.add("alter table event_registration add column discountAmount float8;");
		tasks.add("alter table event_registration add column discountName varchar(120);");

		return tasks;
	}
}
