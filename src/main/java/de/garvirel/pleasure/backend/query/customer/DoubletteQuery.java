/*
 * Finds possible duplicates: customers that share a name with another customer having an address
 * in the same city, and persons that share first and last name with another person.
 */
package de.garvirel.pleasure.backend.query.customer;

import de.garvirel.pleasure.backend.query.AbstractQuery;

public class DoubletteQuery extends AbstractQuery
{
	@Override
	public String toCustomerSQL()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("select c1.id as id");
		sb.append(" from customer c1, customer c2, address a1, address a2");
		// The id inequality stops a row pairing with itself; both members of a pair are returned,
		// once per matching address combination, so an id can appear more than once.
		sb.append(" where c1.id != c2.id");
		sb.append(" and c1.name = c2.name");
		sb.append(" and c1.id = a1.customer_id");
		sb.append(" and c2.id = a2.customer_id");
		sb.append(" and a1.city = a2.city");
		return sb.toString();
	}

	@Override
	public String toPersonSQL()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("select p1.id as id");
		sb.append(" from person p1, person p2");
		sb.append(" where p1.id != p2.id");
		sb.append(" and p1.firstname = p2.firstname");
		sb.append(" and p1.lastname = p2.lastname");
		return sb.toString();
	}
	
	@Override
	public String getName()
	{
		return "Dubletten";
	}
}
