/*
 * Matches persons whose division is like the term, ignoring case. createCustomerSQL returns the
 * customer ids of such persons and createPersonSQL their own ids; the constructor only calls the
 * parent one.
 */
package de.garvirel.pleasure.backend.query.customer;

import de.garvirel.pleasure.backend.query.AbstractDefaultQuery;

public class PersonDivisionQuery extends AbstractDefaultQuery {

	public PersonDivisionQuery() {
		super();
	}


	
	@Override
	public String createCustomerSQL()
	{
		String searchMe = getSQLTerm();
		String q = "select customer_id as id from person";
		q = q + " where lower(division) like lower('" + searchMe + "')";
		return q;
	}


	@Override
	public String createPersonSQL()
	{
		String searchMe = getSQLTerm();
		String q = "select id from person";
		q = q + " where lower(division) like lower('" + searchMe + "')";
		return q;
	}
}
