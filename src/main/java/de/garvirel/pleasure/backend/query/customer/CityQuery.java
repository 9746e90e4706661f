/*
 * Customer criterion on address.city using a prefix match instead of getSQLTerm: the text "Ber"
 * gives like lower('Ber%').
 */
package de.garvirel.pleasure.backend.query.customer;

import de.garvirel.pleasure.backend.query.AbstractDefaultQuery;

public class CityQuery extends AbstractDefaultQuery
{
	public String createCustomerSQL()
	{
		final String searchMe;
		if (useWildcards) {
			searchMe = sqlParam(text) + "%";
			} else {
			searchMe = sqlParam(text);
		}
		final String q = "select customer_id as id from address where lower(city) like lower('"
				+ searchMe + "')";
		return q;
	}
}
