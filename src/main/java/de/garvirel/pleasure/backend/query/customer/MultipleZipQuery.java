/*
 * Selects the customers that have an address with any of the given zip codes, with a caller-set
 * title as the query's name.
 */
package de.garvirel.pleasure.backend.query.customer;

import de.garvirel.pleasure.backend.query.AbstractQuery;

import java.util.Collection;

public class MultipleZipQuery extends AbstractQuery
{
	private Collection<String> zips = null;
	private String title;
	
	public void setTitle(String title)
	{
		this.title = title;
	}
	
	public void setZips(Collection<String> zips)
	{
		this.zips = zips;
	}
	
	@Override
	public String toCustomerSQL()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("select customer_id as id from address where zip in (");
		if (zips != null)
		{
			// Each zip goes through sqlParam and is quoted, with commas between, so two zips give
			// two quoted entries in the in list.
			String delimiter = "";
			for (String zip : zips)
			{
				sb.append(delimiter);
				sb.append("'");
				sb.append(sqlParam(zip));
				sb.append("'");
				delimiter = ",";
			}
		}
		sb.append(")");

		return sb.toString();
	}
	
	@Override
	public String getName()
	{
		return title;
	}
}
