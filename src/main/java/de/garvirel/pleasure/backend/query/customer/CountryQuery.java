/*
 * Customer criterion for addresses whose country equals the stored ISO code, escaped before it is
 * quoted. The display name is "Land: " plus the code, and the person form is the inherited
 * subquery.
 */
package de.garvirel.pleasure.backend.query.customer;

import de.garvirel.pleasure.backend.query.AbstractQuery;

import org.apache.commons.lang.StringEscapeUtils;

public class CountryQuery extends AbstractQuery {

	private String _iso = null;

	public void setCountryCode(String countryCode) {
		_iso = countryCode;
	}

	@Override
	public String toCustomerSQL() {
		final String q = "select customer_id as id from address where country = '"
				+ StringEscapeUtils.escapeSql(_iso) + "'";
		return q;
	}

	@Override
	public String getName() {
		return "Land: " + _iso;
	}
}
