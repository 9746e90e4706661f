/*
 * Base for criteria driven by one free-text term. setText stores the raw term, and getSQLTerm
 * cleans it through sqlParam and wraps it in % when wildcards are on. The final toCustomerSQL and
 * toPersonSQL return null for null or blank text, so the create methods of subclasses only run
 * when text is present.
 */
package de.garvirel.pleasure.backend.query;

import org.apache.commons.lang.StringUtils;

public abstract class AbstractDefaultQuery extends AbstractQuery {

	protected String text = null;

	protected boolean useWildcards = true;

	public void setText(String value) {
		text = value;
	}

	public void setUseWildcards(boolean useOrNot) {
		useWildcards = useOrNot;
	}

	public String getName() {
		return text;
	}

	/**
	 * Example: with wildcards on, text " Mül*er " is trimmed and its * mapped, giving "%Mül%er%";
	 * with wildcards off it gives "Mül%er".
	 */
	public String getSQLTerm() {
		final String searchMe;
		if (useWildcards) {
			searchMe = "%" + sqlParam(text) + "%";
		} else {
			searchMe = sqlParam(text);
		}
		return searchMe;
	}

	public final String toCustomerSQL() {
		if (StringUtils.isNotBlank(text)) {
			return createCustomerSQL();
		} else {
			return null;
		}
	}

	final public String toPersonSQL() {
		if (StringUtils.isNotBlank(text)) {
			return createPersonSQL();
		} else {
			return null;
		}
	}

	abstract public String createCustomerSQL();

	/**
	 * The default person form wraps the customer query as a customer_id subquery of person;
	 * BPASourceQuery, CommunicationQuery and ContactQuery override it to select person_id
	 * directly.
	 */
	public String createPersonSQL() {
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
