/*
 * Adds an optional recommendedRetailPrice to price and position, and an optional productType text
 * column to position and product_description. All four columns allow null, so no rows need filling
 * before or after the adds.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_168 extends AbstractUpdateTask implements
		UpdateTask {

	@Override
	public int getVersion() {
		return 168;
	}

	@Override
	protected List<String> getQueries() {
		LinkedList<String> queries = new LinkedList<String>();
		queries.add("alter table price add column recommendedRetailPrice float;");
		queries.add("alter table position add column recommendedRetailPrice float;");
		queries.add("alter table position add column productType varchar(200);");		
		queries.add("alter table product_description add column productType varchar(200);");
		return queries;
	}
}
