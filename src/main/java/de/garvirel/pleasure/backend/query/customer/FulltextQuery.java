/*
 * Turns free search text into a query over many customer or person fields. toCustomerSQL and
 * toPersonSQL each start from a base set (active customers, or all rows when blocked customers are
 * included) and intersect it with the union of two parts: matches of the whole text as one token,
 * and the intersection of matches for each space-separated word. Each token's matches come from
 * buildCustomerSQL or buildPersonSQL. A text of "*" returns the base set alone. Both flags are
 * read at build time, so set them before calling either builder.
 */
package de.garvirel.pleasure.backend.query.customer;

import de.garvirel.pleasure.backend.query.AbstractQuery;

import java.util.StringTokenizer;

public class FulltextQuery extends AbstractQuery
{
	/**
	 * Raw text as entered; the builders pass it through sqlParam before use, but the "*" test
	 * compares this raw value.
	 */
	private String searchText = null;
	private boolean useZIPWildcard = false;
	private boolean includeBlockedCustomers = false;

	public void setSearchText(String s)
	{
		this.searchText = s;
	}
	
	/**
	 * in case of "3000" as zip search, the SQL query should be built so that
	 * addresses with the zip starting with 3000 are also returned.
	 * set this to true than.
	 * @param useZIP
	 */
	public void setUseZIPWildcard(boolean useZIP)
	{
		useZIPWildcard = useZIP;
	}
	
	/**
	 * if the query should also return results for customers where active=false
	 * set this to true
	 * @param include
	 */
	public void setIncludeBlockedCustomers(boolean include)
	{
		includeBlockedCustomers = include;
	}
	
	@Override
	public String toCustomerSQL()
	{
		String search = sqlParam(searchText);
		StringBuffer sb = new StringBuffer();
		if (includeBlockedCustomers)
		{
			sb.append("select id from customer");
		}
		else
		{
			sb.append("select id from customer where active = true");
		}
		
		// A lone "*" returns the base selection with no intersect, so every base row is a result.
		if ("*".equals(searchText))
		{
			return sb.toString();
		}

		// Resulting shape: base intersect (whole-text match union (word1 match intersect word2
		// match ...)); e.g. "anna bern" finds rows matching "anna bern" as a whole or matching
		// both "anna" and "bern".
		sb.append(" intersect (");
		sb.append(buildCustomerSQL(search));

		sb.append(" union ( ");

		String delimiter = " ";
		// The first word is preceded by a space and each later one by intersect, so every further
		// word narrows the result.
		for (StringTokenizer tokenizer = new StringTokenizer(search, " "); tokenizer.hasMoreTokens();)
	    {
			String elem = tokenizer.nextToken();
			sb.append(delimiter);
			sb.append(buildCustomerSQL(elem));
			delimiter = " intersect ";
	    }

		sb.append("))");
		
		return sb.toString();
	}

	@Override
	public String getName()
	{
		return searchText;
	}

	/**
	 * Builds one parenthesised union of customer ids matching a single token in customer name, id,
	 * debino, import reference, person names, procedure serial and order numbers, communication
	 * content and address fields.
	 */
	private String buildCustomerSQL(String token)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("(");
		
		sb.append("select id from customer where lower(name) like lower('%");
		sb.append(token);
		sb.append("%')");
		// The id and debino branches are added only if the token parses as a Long or an Integer,
		// and a failed parse just leaves that branch out; "12345" adds both, while "3000000000"
		// fits a Long but not an Integer, so only the id branch is added.
		try
		{
			Long id = new Long(token);
			sb.append(" union select id from customer where id = ");
			sb.append(id);
		}
		catch (NumberFormatException nex) { }
		try
		{
			Integer id = new Integer(token);
			sb.append(" union select id from customer where debino = ");
			sb.append(id);
		}
		catch (NumberFormatException nex) { }
		
		sb.append(" union select id from customer where importreference = '");
		sb.append(token);
		sb.append("'");
		
		// search for person
		sb.append(" union select customer_id as id from person where lower(firstname) like lower('%");
		sb.append(token);
		sb.append("%') or lower(lastname) like lower('%");
		sb.append(token);
		sb.append("%') or lower(nameappendix) like lower('%");
		sb.append(token);
		sb.append("%')");

		// search for serials
		sb.append(" union select customer_id as id from procedures where lower(serialnumber) like lower('");
		// Serial and order numbers get no added percent signs, so they match only the full value,
		// ignoring case, unless the token itself holds like wildcards.
		sb.append(token);
		sb.append("')");

		// search for orderreference
		sb.append(" union select customer_id as id from procedures where lower(ordernumber) like lower('");
		sb.append(token);
		sb.append("')");

		// search communication
		sb.append(" union select customer_id as id from communication where lower(content) like lower('%");
		sb.append(token);
		sb.append("%')");

		// search addresses
		sb.append(" union select customer_id as id from address where lower(city) like lower('");
		// City, city part and street are prefix matches, with a trailing % but none in front.
		sb.append(token);
		sb.append("%') or lower(citypart) like lower('");
		sb.append(token);
		sb.append("%') or lower(street) like lower('");
		sb.append(token);
		sb.append("%') or lower(zip) like lower('");
		sb.append(token);
		// The zip gets its trailing % only with useZIPWildcard, so "3000" then also finds zips
		// beginning with 3000; without it the zip must equal the token, ignoring case.
		if (useZIPWildcard) sb.append("%");
		sb.append("')");
		
		sb.append(")");

		return sb.toString();
	}
	
	
	/**
	 * Mirrors toCustomerSQL but yields person ids; when blocked customers are excluded, the base
	 * is the persons whose customer is active.
	 */
	public String toPersonSQL()
	{
		String search = sqlParam(searchText);
		StringBuffer sb = new StringBuffer();
		if (includeBlockedCustomers)
		{
			sb.append("select id from person");
		}
		else
		{
			sb.append("select id from person where customer_id in (");
			sb.append("select id from customer where active = true");
			sb.append(")");
		}
		
		if ("*".equals(searchText))
		{
			return sb.toString();
		}

		sb.append(" intersect (");
		sb.append(buildPersonSQL(search));

		sb.append(" union ( ");

		String delimiter = " ";
		for (StringTokenizer tokenizer = new StringTokenizer(search, " "); tokenizer.hasMoreTokens();)
	    {
			String elem = tokenizer.nextToken();
			sb.append(delimiter);
			sb.append(buildPersonSQL(elem));
			delimiter = " intersect ";
	    }

		sb.append("))");
		
		return sb.toString();
	}

	/**
	 * Same token matching as buildCustomerSQL but yields person ids; hits on the customer (name,
	 * id, debino, address) widen to every person of that customer.
	 */
	private String buildPersonSQL(String token)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("(");
		
		// search by company Name
		sb.append("select id from person where customer_id in (select id from customer where lower(name) like lower('%");
		sb.append(token);
		sb.append("%'))");
		try
		{
			// A token that parses as a Long matches the persons of that customer id, and one that
			// parses as an Integer matches the persons whose customer has that debino.
			Long id = new Long(token);
			sb.append(" union select id from person where customer_id = ");
			sb.append(id);
		}
		catch (NumberFormatException nex) { }
		try
		{
			Integer id = new Integer(token);
			sb.append(" union select id from person where customer_id in (select id from customer where debino =");
			sb.append(id);
			sb.append(")");
		}
		catch (NumberFormatException nex) { }
		
		sb.append(" union select id from person where lower(firstname) like lower('%");
		sb.append(token);
		sb.append("%') or lower(lastname) like lower('%");
		sb.append(token);
		sb.append("%') or lower(nameappendix) like lower('%");
		sb.append(token);
		sb.append("%')");

		// search for serials
		sb.append(" union select person_id as id from procedures where lower(serialnumber) like lower('");
		sb.append(token);
		sb.append("')");

		// search for orderreference
		sb.append(" union select person_id as id from procedures where lower(ordernumber) like lower('");
		sb.append(token);
		sb.append("')");

		// search communication
		sb.append(" union select person_id as id from communication where lower(content) like lower('%");
		sb.append(token);
		sb.append("%')");

		// search addresses
		sb.append(" union select id from person where customer_id in (select customer_id from address where lower(city) like lower('");
		sb.append(token);
		sb.append("%') or lower(citypart) like lower('");
		sb.append(token);
		sb.append("%') or lower(street) like lower('");
		sb.append(token);
		sb.append("%') or lower(zip) like lower('");
		sb.append(token);
		if (useZIPWildcard) sb.append("%");
		sb.append("'))");
		
		sb.append(")");

		return sb.toString();
	}
}
