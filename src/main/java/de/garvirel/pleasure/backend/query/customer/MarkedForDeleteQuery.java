/*
 * Selects customers by their markedForDelete flag, fixed in the constructor; the boolean is
 * appended as true or false, and the name text follows the same flag.
 */
package de.garvirel.pleasure.backend.query.customer;

import de.garvirel.pleasure.backend.query.AbstractQuery;

public class MarkedForDeleteQuery extends AbstractQuery
{
	private boolean marked = true;
	
	public MarkedForDeleteQuery(boolean marked)
	{
		this.marked = marked;
	}
	
	@Override
	public String toCustomerSQL()
	{
		return "select id from customer where markedForDelete = " + marked;
	}
	
	@Override
	public String getName()
	{
		if (marked) return "Vorgemerkt zum Löschen";
		else return "Nicht vorgemerkt zum Löschen";
	}
}
