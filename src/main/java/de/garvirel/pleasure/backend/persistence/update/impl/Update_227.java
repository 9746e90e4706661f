/*
 * Drops the eight original style columns of procedurestyle_group, as schema step 227, leaving only
 * the *_new twins from step 221, which reference style. Their data is lost, and so are the foreign
 * keys to procedurestyle from step 213, because dropping a column drops the constraints on it.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_227 extends AbstractUpdateTask implements UpdateTask {

	/** Implements the abstract method getVersion(). */
	@Override
	public int getVersion() {
		return 227;
	}

	/** Implements the abstract method getQueries(). */
	@Override
	protected List<String> getQueries() {
		final LinkedList<String> queries = new LinkedList<String>();

        queries.add("alter table procedurestyle_group drop column order_style_id");
        queries.add("alter table procedurestyle_group drop column offer_style_id");
        queries.add("alter table procedurestyle_group drop column confirm_style_id");
        queries.add("alter table procedurestyle_group drop column invoice_style_id");
        queries.add("alter table procedurestyle_group drop column deliver_style_id");
        queries.add("alter table procedurestyle_group drop column refund_style_id");
        queries.add("alter table procedurestyle_group drop column demand_style_id");
        queries.add("alter table procedurestyle_group drop column recieve_style_id");

		return queries;
	}

	/** Don't try the next updates if something went wrong! */
	@Override
	public boolean haltOnError() {
		// Step 237 renames the *_new columns onto these names, and that rename cannot succeed
		// while any old column is still present.
		return true;
	}
}
