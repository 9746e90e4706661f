/*
 * Adds two nullable style reference columns, demand_style_id and recieve_style_id, to
 * procedurestyle_group and links both to procedurestyle by foreign key. It then fills them from
 * offer_style_id and deliver_style_id, and only after that makes them not null. getVersion tags
 * this as schema step 213, and getQueries returns the statements in list order.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_213 extends AbstractUpdateTask implements UpdateTask {

	/** Implements the abstract method getVersion(). */
	@Override
	public int getVersion() {
		return 213;
	}

	/** Implements the abstract method getQueries(). */
	@Override
	protected List<String> getQueries() {
		final LinkedList<String> queries = new LinkedList<String>();

		queries.add("alter table procedurestyle_group add column demand_style_id int8");
		queries.add("alter table procedurestyle_group add column recieve_style_id int8");
		queries.add("alter table procedurestyle_group add constraint FKEDDB39BE27106B75 foreign key (demand_style_id) references procedurestyle");
		queries.add("alter table procedurestyle_group add constraint FKEDDB39BE304E9265 foreign key (recieve_style_id) references procedurestyle");
		// The copies have to run before the not-null changes below, because setting not null on a
		// column that still holds nulls in any row fails.
		queries.add("update procedurestyle_group set demand_style_id = offer_style_id");
		queries.add("update procedurestyle_group set recieve_style_id = deliver_style_id");
		queries.add("alter table procedurestyle_group alter column demand_style_id set not null");
		queries.add("alter table procedurestyle_group alter column recieve_style_id set not null");

		return queries;
	}
}
