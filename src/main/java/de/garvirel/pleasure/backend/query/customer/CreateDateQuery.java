/*
 * Criterion on the creation day of a customer, person, procedure, contact or note row, compared
 * with a date by =, < or >. The setters accept only the declared constants and throw otherwise, so
 * the table and operator put into the SQL come from fixed lists. The created column is truncated
 * to the day and compared with the date formatted as yyyy-MM-dd. A date must be set before SQL or
 * the name is built.
 */
package de.garvirel.pleasure.backend.query.customer;

import de.garvirel.pleasure.backend.query.AbstractQuery;
import de.garvirel.util.DateUtilities;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CreateDateQuery extends AbstractQuery {

	/**
	 * Each query owns its formatter, because SimpleDateFormat keeps mutable state while
	 * formatting.
	 */
	private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

	public static final String TABLE_CUSTOMER = "customer";

	public static final String TABLE_PERSON = "person";

	public static final String TABLE_PROCEDURE = "procedures";

	public static final String TABLE_LETTER = "contact";

	public static final String TABLE_NOTE = "note";

	public static final String OPERATOR_IS = "=";

	public static final String OPERATOR_BEFORE = "<";

	public static final String OPERATOR_AFTER = ">";

	private String dateOperator = OPERATOR_IS;

	private String table = TABLE_CUSTOMER;

	private Date date;

	public void setDateOperator(String value) {
		// The null test runs first, so the equals calls never see null. Because && binds tighter
		// than ||, any value other than the three operators throws.
		if ((value == null) || (value.equals(OPERATOR_IS) == false)
				&& (value.equals(OPERATOR_BEFORE) == false)
				&& (value.equals(OPERATOR_AFTER) == false)) {
			throw new IllegalArgumentException("invalid operator: " + value);
		}
		dateOperator = value;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setTable(String value) {
		if ((value == null) || (value.equals(TABLE_CUSTOMER) == false)
				&& (value.equals(TABLE_PERSON) == false)
				&& (value.equals(TABLE_PROCEDURE) == false)
				&& (value.equals(TABLE_LETTER) == false)
				&& (value.equals(TABLE_NOTE) == false)) {
			throw new IllegalArgumentException("invalid table name: " + value);
		}
		table = value;
	}

	@Override
	public String toCustomerSQL() {
		StringBuffer sb = new StringBuffer();
		// Customer rows match by their own id; the other tables expose customer_id.
		if (table.equals(TABLE_CUSTOMER)) {
			sb.append("select id from customer");
		} else {
			sb.append("select customer_id as id from ");
			sb.append(table);
		}
		sb.append(" where date_trunc('day', created) ").append(dateOperator)
				.append(" '");
		sb.append(formatter.format(date));
		sb.append("'");
		return sb.toString();
	}

	@Override
	public String toPersonSQL() {
		StringBuffer sb = new StringBuffer();
		// The person form depends on the table: customer dates go through a customer_id subquery,
		// person rows match by their own id, and the other tables use person_id.
		if (table.equals(TABLE_CUSTOMER)) {
			sb
					.append("select id from person where customer_id in (select id from customer where date_trunc('day', created) ");
			sb.append(dateOperator);
			sb.append(" '");
			sb.append(formatter.format(date));
			sb.append("'");
			sb.append(")");
		} else if (table.equals(TABLE_PERSON)) {
			sb.append("select id from person");
			sb.append(" where date_trunc('day', created)");
			sb.append(dateOperator);
			sb.append(" '");
			sb.append(formatter.format(date));
			sb.append("'");
		} else {
			sb.append("select person_id as id from ");
			sb.append(table);
			sb.append(" where date_trunc('day', created)");
			sb.append(dateOperator);
			sb.append(" '");
			sb.append(formatter.format(date));
			sb.append("'");
		}
		return sb.toString();
	}

	@Override
	public String getName() {
		return "Erstellt " + DateUtilities.format(date);
	}
}
