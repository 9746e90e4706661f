/*
 * Finds the customer or the person of procedures whose esrReference equals the term from
 * getSQLTerm; the two methods differ only in the id column returned.
 */
package de.garvirel.pleasure.backend.query.customer;

import de.garvirel.pleasure.backend.query.AbstractDefaultQuery;

public class ESRReferenceQuery extends AbstractDefaultQuery
{
	@Override
	public String createCustomerSQL()
	{
		return "select customer_id as id from procedures where esrReference = '" + getSQLTerm() + "'";
	}

	@Override
	public String createPersonSQL()
	{
		return "select person_id as id from procedures where esrReference = '" + getSQLTerm() + "'";
	}

}
