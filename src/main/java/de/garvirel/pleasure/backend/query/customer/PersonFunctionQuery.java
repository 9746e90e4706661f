/*
 * Selects customers having a person whose internalRole contains the function text anywhere,
 * ignoring case: the text goes through sqlParam and is wrapped in % on both sides.
 */
package de.garvirel.pleasure.backend.query.customer;

import de.garvirel.pleasure.backend.query.AbstractQuery;

public class PersonFunctionQuery extends AbstractQuery
{
	private String _function = null;
	
	public void setFunction(String function)
	{
		this._function = function;
	}
	
	@Override
	public String toCustomerSQL()
	{
		String q = "select customer_id as id from person";
		q = q + " where lower(internalRole) like lower('%" + sqlParam(_function) + "%')";
		return q;
	}
	
	@Override
	public String getName()
	{
		return _function;
	}

}
