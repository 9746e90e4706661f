/*
 * Selects customers whose tax id matches the term from getSQLTerm with like, both sides lowered so
 * case is ignored.
 */
package de.garvirel.pleasure.backend.query.customer;

import de.garvirel.pleasure.backend.query.AbstractDefaultQuery;

public class CustomerTaxIDQuery extends AbstractDefaultQuery
{

	@Override
	public String createCustomerSQL() {
		return "select id from customer where lower(taxid) like lower('" + getSQLTerm() + "')";
	}

}
