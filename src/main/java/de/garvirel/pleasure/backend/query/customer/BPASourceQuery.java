/*
 * Criterion matching subscription.source case-insensitively against the wildcard term. It selects
 * customer_id, or person_id directly for persons, instead of using the default subquery.
 */
package de.garvirel.pleasure.backend.query.customer;

import de.garvirel.pleasure.backend.query.AbstractDefaultQuery;

public class BPASourceQuery extends AbstractDefaultQuery {

	@Override
	public String createCustomerSQL() {
		return "select customer_id as id from subscription where lower(source) like lower('"
				+ getSQLTerm() + "')";
	}

	@Override
	public String createPersonSQL() {
		return "select person_id as id from subscription where lower(source) like lower('"
				+ getSQLTerm() + "')";
	}

}
