/*
 * Customer criterion on the customer name or the company field of any address, taking the union of
 * both id sets. The whole is parenthesised so it nests inside the list's set expression.
 */
package de.garvirel.pleasure.backend.query.customer;

import de.garvirel.pleasure.backend.query.AbstractDefaultQuery;

public class CustomerNameQuery extends AbstractDefaultQuery {

	@Override
	public String createCustomerSQL() {
		final String searchMe = getSQLTerm();
		String q = "(select id from customer where lower(name) like lower('"
				+ searchMe + "')\n";
		q += " union select customer_id from address where lower(company) like lower('"
				+ searchMe + "'))";
		return q;
	}
}
