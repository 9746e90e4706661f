/*
 * Selects customer ids whose source equals the term from getSQLTerm; the constructor turns
 * wildcards off because the term is compared with '=' rather than like.
 */
package de.garvirel.pleasure.backend.query.customer;

import de.garvirel.pleasure.backend.query.AbstractDefaultQuery;

public class CustomerSourceQuery extends AbstractDefaultQuery
{
	
	public CustomerSourceQuery()
	{
		setUseWildcards(false);
	}

	@Override
	public String createCustomerSQL()
	{
		return "select id from customer where source = '" + getSQLTerm() + "'";
	}

}
