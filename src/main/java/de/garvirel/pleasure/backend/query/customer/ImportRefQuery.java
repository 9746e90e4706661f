/*
 * Selects customers whose import reference equals the term exactly; the constructor clears the
 * inherited useWildcards field to suit the '=' comparison.
 */
package de.garvirel.pleasure.backend.query.customer;

import de.garvirel.pleasure.backend.query.AbstractDefaultQuery;

public class ImportRefQuery extends AbstractDefaultQuery
{
	public ImportRefQuery()
	{
		this.useWildcards = false;
	}
	
	@Override
	public String createCustomerSQL()
	{
		return "select id from customer where importreference = '" + getSQLTerm() + "'";
	}
}
