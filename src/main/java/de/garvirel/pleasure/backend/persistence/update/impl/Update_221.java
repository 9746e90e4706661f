/*
 * Begins moving style references onto the new style table, as schema step 221. It adds a nullable
 * *_new twin beside each of the eight style columns of procedurestyle_group, and a new_style_id
 * column to procedures. Step 222 adds their constraints, steps 227 and 236 drop the old columns,
 * and step 237 renames the twins back to the old names.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_221 extends AbstractUpdateTask implements UpdateTask {

	/** Implements the abstract method getVersion(). */
	@Override
	public int getVersion() {
		return 221;
	}

	/** Implements the abstract method getQueries(). */
	@Override
	protected List<String> getQueries() {
		final LinkedList<String> queries = new LinkedList<String>();

        queries.add("alter table procedurestyle_group add column order_style_id_new int8");
        queries.add("alter table procedurestyle_group add column offer_style_id_new int8");
        queries.add("alter table procedurestyle_group add column confirm_style_id_new int8");
        queries.add("alter table procedurestyle_group add column invoice_style_id_new int8");
        queries.add("alter table procedurestyle_group add column deliver_style_id_new int8");
        queries.add("alter table procedurestyle_group add column refund_style_id_new int8");
        queries.add("alter table procedurestyle_group add column demand_style_id_new int8");
        queries.add("alter table procedurestyle_group add column recieve_style_id_new int8");

        queries.add("alter table procedures add column new_style_id int8");
        // Dropping not null on the old procedures.style_id means rows no longer need a value there
        // while references move to new_style_id.
        queries.add("alter table procedures alter column style_id drop not null");

		return queries;
	}
}
