/*
 * Criterion on communication rows of one type, "Telefon" unless set, matching content with a
 * case-insensitive LIKE. The customer form selects customer_id and the person form person_id.
 */
package de.garvirel.pleasure.backend.query.customer;

import de.garvirel.pleasure.backend.query.AbstractDefaultQuery;

import org.apache.commons.lang.StringEscapeUtils;

public class CommunicationQuery extends AbstractDefaultQuery {

	private String type = "Telefon";

	public CommunicationQuery() {
		setUseWildcards(true);
	}

	public void setType(String value) {
		type = value;
	}

	/**
	 * Formatting characters become %, so a number matches however it was typed. "(030) 12-34"
	 * becomes "%030% 12%34", and getSQLTerm then wraps it as "%%030% 12%34%".
	 */
	public void setText(String value) {
		value = value.replace('(', '%');
		value = value.replace(')', '%');
		value = value.replace('/', '%');
		value = value.replace('-', '%');
		super.setText(value);
	}

	@Override
	public String createCustomerSQL() {
		StringBuffer sb = new StringBuffer();
		sb.append("select customer_id as id from communication");
		sb.append(" where lower(content)" + " like lower('");
		sb.append(getSQLTerm());
		sb.append("')");
		sb.append(" and type = '");
		// The type is escaped with escapeSql before it goes inside the quotes.
		sb.append(StringEscapeUtils.escapeSql(type));
		sb.append("'");
		return sb.toString();
	}

	@Override
	public String createPersonSQL() {
		StringBuffer sb = new StringBuffer();
		sb.append("select person_id as id from communication");
		sb.append(" where lower(content)" + " like lower('");
		sb.append(getSQLTerm());
		sb.append("')");
		sb.append(" and type = '");
		sb.append(StringEscapeUtils.escapeSql(type));
		sb.append("'");
		return sb.toString();
	}
}
