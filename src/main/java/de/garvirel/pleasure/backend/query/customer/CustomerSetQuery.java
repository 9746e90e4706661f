/*
 * Builds a query that selects exactly the customer ids held in the assigned CustomerSet, and names
 * the query after the set when that is enabled; with no set, toCustomerSQL returns null instead of
 * SQL.
 */
package de.garvirel.pleasure.backend.query.customer;

import de.garvirel.pleasure.backend.query.AbstractQuery;
import de.garvirel.pleasure.backend.set.CustomerSet;

public class CustomerSetQuery extends AbstractQuery
{
	private boolean showName = true;
	private CustomerSet customerSet = null;
	
	public void setCustomerSet(CustomerSet set)
	{
		this.customerSet = set;
	}
	
	public void setShowName(boolean show)
	{
		showName = show;
	}
	
	public String toCustomerSQL()
	{
		if (customerSet != null)
		{
			StringBuffer query = new StringBuffer();
			query.append("select id from customer where id in (");
			String divider = "";
			for (Long id : customerSet.elements())
			{
				query.append(divider);
				query.append(id);
				divider = ",";
			}
			// An empty set leaves divider empty, so "null" is written to keep the list valid while
			// matching no row; ids 4 and 9 instead give "select id from customer where id in
			// (4,9)".
			if (divider.isEmpty())
			{
				query.append("null");
			}
			query.append(")");
			return query.toString();
		}
		else
		{
			return null;
		}
	}

	@Override
	public String getName()
	{
		// The "Set: " label needs all three: showName on, a set assigned and a set name; otherwise
		// the name is null.
		if (showName && customerSet != null && customerSet.getName() != null)
		{
			return "Set: " + customerSet.getName();
		}
		return null;
	}
}
