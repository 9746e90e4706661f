/*
 * Wraps the caller-supplied SQL string in parentheses and returns it unchanged as both the
 * customer and the person query; with no string set, the text becomes "(null)".
 */
package de.garvirel.pleasure.backend.query.customer;

import de.garvirel.pleasure.backend.query.AbstractQuery;

public class PlainSQLQuery extends AbstractQuery
{
	private String sql = null;
	
	public void setSQLString(String sqlString)
	{
		this.sql = sqlString;
	}

	@Override
	public String toCustomerSQL()
	{
		return "(" + sql + ")";
	}
	
	@Override
	public String toPersonSQL()
	{
		return "(" + sql + ")";
	}
	
	@Override
	public String getName()
	{
		return "SQL";
	}

}
