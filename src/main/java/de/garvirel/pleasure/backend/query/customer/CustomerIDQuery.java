/*
 * Customer criterion on id. Integer.parseInt throws NumberFormatException unless getSQLTerm yields
 * a plain integer, which requires wildcards to be off.
 */
package de.garvirel.pleasure.backend.query.customer;

import de.garvirel.pleasure.backend.query.AbstractDefaultQuery;

public class CustomerIDQuery extends AbstractDefaultQuery {

	@Override
	public String createCustomerSQL() {
		return "select id from customer where id = '"
				+ Integer.parseInt(getSQLTerm()) + "'";
	}
}
