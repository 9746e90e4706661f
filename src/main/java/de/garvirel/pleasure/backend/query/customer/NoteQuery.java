/*
 * Selects customers having a note whose subject or body matches the term from getSQLTerm with
 * like, ignoring case.
 */
package de.garvirel.pleasure.backend.query.customer;

import de.garvirel.pleasure.backend.query.AbstractDefaultQuery;

public class NoteQuery extends AbstractDefaultQuery
{
	@Override
	public String createCustomerSQL()
	{
		String searchMe = getSQLTerm();
		String q = "select customer_id as id from note";
		q = q + " where lower(subject) like lower('" + searchMe + "')";
		q = q + " or lower(body) like lower('" + searchMe + "')"; 
		return q;
	}
}
