/*
 * Finishes the move to the style table, as schema step 237, by renaming every *_new column to the
 * name its old column had. It relies on steps 227 and 236 having dropped those old columns,
 * because renaming onto a name still in use fails.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_237 extends AbstractUpdateTask implements UpdateTask {

	/** Implements the abstract method getVersion(). */
	@Override
	public int getVersion() {
		return 237;
	}

	/** Implements the abstract method getQueries(). */
	@Override
	protected List<String> getQueries() {
		final LinkedList<String> queries = new LinkedList<String>();

        // Renaming keeps each column's constraints, so procedures.style_id and contact.style_id
        // still point at style through the foreign keys from steps 222 and 223.
        queries.add("alter table procedures rename column new_style_id to style_id;");
        queries.add("alter table contact rename column new_style_id to style_id;");

        // The eight procedurestyle_group columns likewise keep their foreign keys to style from
        // step 222 under their new names.
        queries.add("alter table procedurestyle_group rename column order_style_id_new to order_style_id;");
        queries.add("alter table procedurestyle_group rename column offer_style_id_new to offer_style_id;");
        queries.add("alter table procedurestyle_group rename column confirm_style_id_new to confirm_style_id;");
        queries.add("alter table procedurestyle_group rename column invoice_style_id_new to invoice_style_id;");
        queries.add("alter table procedurestyle_group rename column deliver_style_id_new to deliver_style_id;");
        queries.add("alter table procedurestyle_group rename column refund_style_id_new to refund_style_id;");
        queries.add("alter table procedurestyle_group rename column demand_style_id_new to demand_style_id;");
        queries.add("alter table procedurestyle_group rename column recieve_style_id_new to recieve_style_id;");

		return queries;
	}
}
