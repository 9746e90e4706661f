/*
 * Adds an optional autoRoundValue and a required autoRoundCeil to price, and an optional
 * quantityInStock to product. autoRoundCeil is added, filled with false and then made not null, so
 * existing price rows meet the constraint.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_165 extends AbstractUpdateTask implements
		UpdateTask {

	@Override
	public int getVersion() {
		return 165;
	}

	@Override
	protected List<String> getQueries() {
		LinkedList<String> queries = new LinkedList<String>();
		queries.add("alter table price add column autoRoundValue float;");
		queries.add("alter table price add column autoRoundCeil boolean;");
		queries.add("update price set autoRoundCeil = false;");
		queries.add("alter table price alter column autoRoundCeil set not null;");
		queries.add("alter table product add column quantityInStock int8;");
		return queries;
	}
}
