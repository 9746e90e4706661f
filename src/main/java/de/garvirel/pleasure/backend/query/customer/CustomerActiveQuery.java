/*
 * Customer criterion on the active flag, with "true" or "false" inserted unquoted into the SQL.
 * Only the inactive state has a display name, so an active filter adds nothing to a list's name.
 */
package de.garvirel.pleasure.backend.query.customer;

import de.garvirel.pleasure.backend.query.AbstractQuery;

public class CustomerActiveQuery extends AbstractQuery {

	public static final String UNACTIVE = "false";

	public static final String ACTIVE = "true";

	private String active = ACTIVE;

	public void setActive(String value) {
		// Only ACTIVE or UNACTIVE pass this check; a null value throws NullPointerException from
		// equals.
		if (!(value.equals(UNACTIVE) || value.equals(ACTIVE))) {
			throw new IllegalArgumentException(
					"setActive(String s) can only accept values from: "
							+ "CustomerActiveQuery.UNACTIVE"
							+ ", CustomerActiveQuery.ACTIVE or "
							+ "CustomerActiveQuery.BOTH");
		}
		active = value;
	}

	@Override
	public String toCustomerSQL() {
		return "select id from customer where active = " + active;
	}

	@Override
	public String getName() {
		if (UNACTIVE.equals(active)) {
			return "gesperrt";
		} else if (ACTIVE.equals(active)) {
			return null;
		} else {
			return null;
		}
	}
}
