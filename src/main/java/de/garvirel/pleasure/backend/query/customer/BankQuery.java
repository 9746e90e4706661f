/*
 * Customer criterion matching the term case-insensitively against the bank name, BLZ, account,
 * IBAN or BIC of customerbank, where any single match suffices. The person form is the inherited
 * customer_id subquery.
 */
package de.garvirel.pleasure.backend.query.customer;

import de.garvirel.pleasure.backend.query.AbstractDefaultQuery;

public class BankQuery extends AbstractDefaultQuery
{
	public String createCustomerSQL()
	{
    StringBuffer sb = new StringBuffer();
    sb.append("select customer_id as id from customerbank");
    // The cleaned term is computed once and reused in all five LIKE clauses.
    final String searchMe = getSQLTerm();
    sb.append(" where lower(name) like lower('").append(searchMe).append("')");
    sb.append(" or lower(BLZ) like lower('").append(searchMe).append("')");
    sb.append(" or lower(account) like lower('").append(searchMe).append("')");
    sb.append(" or lower(IBAN) like lower('").append(searchMe).append("')");
    sb.append(" or lower(BIC) like lower('").append(searchMe).append("')");
    return sb.toString();
	}
}
