/*
 * Adds two boolean columns to preferences with a default of false, so existing rows read false at
 * once. No not-null rule is set, so null can still be stored explicitly.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_258 extends AbstractUpdateTask implements UpdateTask {
	public int getVersion() {
		return 258;
	}

	protected List<String> getQueries() {
		LinkedList<String> tasks = new LinkedList<String>();

		tasks.add("alter table preferences"
				+ " add column use_english_country_names"
				+ " boolean default false;");
		tasks.add("alter table "
				+ "preferences add column book_invoice_as_delivery boolean default false;");

		return tasks;
	}
}
