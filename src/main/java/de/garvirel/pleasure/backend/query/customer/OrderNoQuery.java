/*
 * Finds the customer or the person of procedures whose order number matches the term with like,
 * ignoring case; the two builders differ only in the id column returned.
 */
package de.garvirel.pleasure.backend.query.customer;

import de.garvirel.pleasure.backend.query.AbstractDefaultQuery;

public class OrderNoQuery extends AbstractDefaultQuery
{
	@Override
	public String createCustomerSQL()
	{
		return "select customer_id as id from procedures where lower(orderNumber) like lower('" + getSQLTerm() + "')";
	}

	@Override
	public String createPersonSQL()
	{
		return "select person_id as id from procedures where lower(orderNumber) like lower('" + getSQLTerm() + "')";
	}
}
