/*
 * Shared base for Query implementations: it holds the combining operator, AND unless set, and
 * supplies term cleaning plus a default person query derived from toCustomerSQL.
 */
package de.garvirel.pleasure.backend.query;

public abstract class AbstractQuery implements Query {

	public Operator operator = Operator.AND;

	public void setOperator(Operator operator) {
		this.operator = operator;
	}

	public Operator getOperator() {
		return operator;
	}

	// trims, strips single quotes and maps '*' wildcards to SQL '%'
	protected String sqlParam(String value) {
		if (value == null)
			return null;
		value = value.trim();
		value = value.replaceAll("\'", "");
		value = value.replace('*', '%');
		value = value.replace('*', '%');
		return value;
	}

	/**
	 * A null customer query yields null, which AbstractQueryList treats as a criterion to skip.
	 */
	public String toPersonSQL() {
		String sql = toCustomerSQL();
		if (sql == null) {
			return null;
		} else {
			StringBuffer sb = new StringBuffer();
			sb.append("select id from person where customer_id in (");
			sb.append(sql);
			sb.append(")");
			return sb.toString();
		}
	}
}
