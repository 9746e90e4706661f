/*
 * Customer criterion requiring exact debiNo equality. Wildcards are off, so the term is only
 * cleaned by sqlParam.
 */
package de.garvirel.pleasure.backend.query.customer;

import de.garvirel.pleasure.backend.query.AbstractDefaultQuery;

public class CustomerDebitnoQuery extends AbstractDefaultQuery {

	public CustomerDebitnoQuery() {
		setUseWildcards(false);
	}

	@Override
	public String createCustomerSQL() {
		return "select id from customer where debiNo = '" + getSQLTerm() + "'";
	}
}
