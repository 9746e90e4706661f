/*
 * Selects customers with at least one person whose birthdate falls in the set year, taken by
 * extract. The year is 0 until setYear is called, and the name is the year as text.
 */
package de.garvirel.pleasure.backend.query.customer;

import de.garvirel.pleasure.backend.query.AbstractQuery;

public class PersonBirthYearQuery extends AbstractQuery
{
	private int year = 0;
	
	public void setYear(int year)
	{
		this.year = year;
	}
	
	@Override
	public String toCustomerSQL()
	{
		String q = "select customer_id as id from person";
		q = q + " where extract(year from birthdate) = " + year;
		return q;
	}
	
	@Override
	public String getName()
	{
		return String.valueOf(year);
	}
}
