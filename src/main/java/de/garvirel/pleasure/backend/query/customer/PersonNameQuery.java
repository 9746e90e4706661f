/*
 * Matches persons whose first, middle or last name is like the term, ignoring case; the three
 * tests sit in one bracketed group. createCustomerSQL returns the customer ids of those persons
 * and createPersonSQL the persons' own ids.
 */
package de.garvirel.pleasure.backend.query.customer;

import de.garvirel.pleasure.backend.query.AbstractDefaultQuery;

public class PersonNameQuery extends AbstractDefaultQuery
{
	@Override
	public String createCustomerSQL()
	{
		String searchMe = getSQLTerm();
		String q = "select customer_id as id from person";
		q = q + " where (lower(firstname) like lower('" + searchMe + "')";
		q = q + " or lower(middlename) like lower('" + searchMe + "')";
		q = q + " or lower(lastname) like lower('" + searchMe + "'))";
		return q;
	}

	@Override
	public String createPersonSQL()
	{
		String searchMe = getSQLTerm();
		String q = "select id from person";
		q = q + " where (lower(firstname) like lower('" + searchMe + "')";
		q = q + " or lower(middlename) like lower('" + searchMe + "')";
		q = q + " or lower(lastname) like lower('" + searchMe + "'))";
		return q;
	}
}
