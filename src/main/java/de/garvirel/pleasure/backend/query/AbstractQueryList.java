/*
 * Combines a list of criteria into one SQL set expression over customer or person ids. toSQL(type)
 * sorts the queries by operator: AND criteria are joined with intersect, and OR and NOT criteria
 * are each joined with union. The groups are then chained: the OR group is intersected with the
 * result and the NOT group is removed with except. When no AND group leads, "select id from
 * <type>" becomes the left operand, so intersect and except still have a base. Subclasses choose
 * the type and build a display name.
 */
package de.garvirel.pleasure.backend.query;

import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.LogFactory;

abstract public class AbstractQueryList {

	/**
	 * Insertion order is kept, and within each operator group the SQL fragments appear in this
	 * order.
	 */
	protected LinkedList<Query> queries = new LinkedList<Query>();

	public void add(Query query) {
		queries.add(query);
	}

	public abstract String getName();

	public abstract String toSQL();

	/**
	 * Any type other than "person" falls back to the customer form.
	 */
	private String getQuery(String type, Query query) {
		if ("person".equals(type)) {
			return query.toPersonSQL();
		} else {
			return query.toCustomerSQL();
		}
	}

	protected String toSQL(String type) {

		List<Query> andQueries = new LinkedList<Query>();
		List<Query> orQueries = new LinkedList<Query>();
		List<Query> notQueries = new LinkedList<Query>();

		// A query whose operator is null or equals none of AND, OR and NOT lands in no group and
		// is dropped.
		for (Query query : queries) {
			if (Operator.AND.equals(query.getOperator())) {
				andQueries.add(query);
			} else if (Operator.OR.equals(query.getOperator())) {
				orQueries.add(query);
			} else if (Operator.NOT.equals(query.getOperator())) {
				notQueries.add(query);
			}
		}

		StringBuilder andBuffer = new StringBuilder();
		StringBuilder orBuffer = new StringBuilder();
		StringBuilder notBuffer = new StringBuilder();

		boolean first = true;
		for (Query query : andQueries) {
			String sql = getQuery(type, query);
			// Null SQL is skipped without adding a connector, so the criteria [A, null, C] give "A
			// intersect C".
			if (sql != null) {
				if (!first) {
					andBuffer.append("intersect ");
				}
				andBuffer.append(sql).append("\n ");
				first = false;
			}
		}
		first = true;
		for (Query query : orQueries) {
			String sql = getQuery(type, query);
			if (sql != null) {
				if (!first) {
					orBuffer.append("union ");
				}
				orBuffer.append(sql).append("\n ");
				first = false;
			}
		}

		first = true;
		for (Query query : notQueries) {
			String sql = getQuery(type, query);
			if (sql != null) {
				if (!first) {
					notBuffer.append("union ");
				}
				notBuffer.append(sql).append("\n ");
				first = false;
			}
		}

		StringBuilder out = new StringBuilder();

		if (StringUtils.isNotEmpty(andBuffer.toString())) {
			out.append("(\n");
			out.append(andBuffer.toString());
			out.append(")\n\n");
		}

		// Example: with only OR criteria X and Y and type "customer", the result is "select id
		// from customer intersect (X union Y)".
		if (StringUtils.isNotEmpty(orBuffer.toString())) {
			if (StringUtils.isEmpty(out.toString())) {
				out.append("select id from ").append(type);
			}
			out.append(" intersect ");
			out.append("(\n");
			out.append(orBuffer.toString());
			out.append(")\n\n");
		}

		if (StringUtils.isNotEmpty(notBuffer.toString())) {
			if (StringUtils.isEmpty(out.toString())) {
				out.append("select id from ").append(type);
			}
			out.append(" except ");
			out.append("(\n");
			out.append(notBuffer.toString());
			out.append(")\n\n");
		}

		LogFactory.getLog(getClass()).info("query:" + out.toString());
		// The result is an empty string when no criterion produced SQL.
		return out.toString();
	}

	protected String toCustomerSQL() {
		return toSQL("customer");
	}

	protected String toPersonSQL() {
		return toSQL("person");
	}

}
