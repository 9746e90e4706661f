/*
 * Adds an optional default_bank_id column to ressort and links it to bank; the column stays
 * nullable, so a ressort without a default bank remains valid.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_253 extends AbstractUpdateTask implements UpdateTask {
	public int getVersion() {
		return 253;
	}

	protected List<String> getQueries() {
		LinkedList<String> tasks = new LinkedList<String>();

		tasks.add("alter table "
				+ "ressort add column "
				+ "default_bank_id int8;");
		// Must run after the column is added, because the constraint names that column.
		tasks.add("alter table "
				+ "ressort"
				+ " add constraint FK416A5E3EBFDB99FA foreign key ("
				+ "default_bank_id"
				+ ") references bank;");

		return tasks;
	}
}
