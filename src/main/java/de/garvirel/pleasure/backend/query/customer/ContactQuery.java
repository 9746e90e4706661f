/*
 * Criterion matching the term in the body, subject or internalSubject of contact rows, where any
 * one match suffices. The customer form selects customer_id and the person form person_id.
 */
package de.garvirel.pleasure.backend.query.customer;

import de.garvirel.pleasure.backend.query.AbstractDefaultQuery;

public class ContactQuery extends AbstractDefaultQuery {

	@Override
	public String createCustomerSQL() {
		// The cleaned term is computed once and reused in all three LIKE clauses.
		final String searchMe = getSQLTerm();
		StringBuffer sb = new StringBuffer();
		sb.append("select customer_id as id from contact");
		sb.append(" where lower(body)" + " like lower('");
		sb.append(searchMe);
		sb.append("')");
		sb.append(" or lower(subject)" + " like lower('");
		sb.append(searchMe);
		sb.append("')");
		sb.append(" or lower(internalSubject)" + " like lower('");
		sb.append(searchMe);
		sb.append("')");
		return sb.toString();
	}

	@Override
	public String createPersonSQL() {
		final String searchMe = getSQLTerm();
		StringBuffer sb = new StringBuffer();
		sb.append("select person_id as id from contact");
		sb.append(" where lower(body)" + " like lower('");
		sb.append(searchMe);
		sb.append("')");
		sb.append(" or lower(subject)" + " like lower('");
		sb.append(searchMe);
		sb.append("')");
		sb.append(" or lower(internalSubject)" + " like lower('");
		sb.append(searchMe);
		sb.append("')");
		return sb.toString();
	}
}
