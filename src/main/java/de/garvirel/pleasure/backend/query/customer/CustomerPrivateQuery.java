/*
 * Criterion on the customer's privat flag, written as 't' or 'f'. The person form wraps it in a
 * customer_id subquery, and the name reads "ist Privatperson" or "ist Firma".
 */
package de.garvirel.pleasure.backend.query.customer;

import de.garvirel.pleasure.backend.query.AbstractQuery;

public class CustomerPrivateQuery extends AbstractQuery {

	/**
	 * The default false selects company customers.
	 */
	private boolean _privat = false;

	public void setPrivate(boolean privat) {
		_privat = privat;
	}

	@Override
	public String toCustomerSQL() {
		String q = "select id from customer where privat = '";
		if (_privat) {
			q += "t";
		} else {
			q += "f";
		}
		q += "'";
		return q;
	}

	@Override
	public String toPersonSQL() {
		StringBuffer sb = new StringBuffer();
		sb.append("select id from person where customer_id in (");
		sb.append(toCustomerSQL());
		sb.append(")");
		return sb.toString();
	}

	@Override
	public String getName() {
		if (_privat) {
			return "ist Privatperson";
		} else {
			return "ist Firma";
		}
	}
}
