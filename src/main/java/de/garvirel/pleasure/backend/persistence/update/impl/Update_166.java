/*
 * Drops the order, offer, confirm, invoice and deliver sequence columns from procedurestyle_group.
 * Each drop is its own statement. Under the default halting, a column that is already missing
 * stops the run, and the drops after it in the list are not executed.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_166 extends AbstractUpdateTask implements
		UpdateTask {

	@Override
	public int getVersion() {
		return 166;
	}

	@Override
	protected List<String> getQueries() {
		LinkedList<String> queries = new LinkedList<String>();
		// Dropping the unnecessary sequences from procedure group
		queries.add("alter table procedurestyle_group drop column order_sequence_id;");
		queries.add("alter table procedurestyle_group drop column offer_sequence_id;");
		queries.add("alter table procedurestyle_group drop column confirm_sequence_id;");
		queries.add("alter table procedurestyle_group drop column invoice_sequence_id;");
		queries.add("alter table procedurestyle_group drop column deliver_sequence_id;");
		return queries;
	}
}
