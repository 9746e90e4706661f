/*
 * Builds SQL that selects the customer or person ids of procedures in one given state that have at
 * least one position in a given statistics group and subgroup. It also builds a display name from
 * the same three criteria. Callers set state, group and subgroup through the setters before asking
 * for SQL. The two SQL methods produce the same filter and differ only in the id column they
 * select.
 */
package de.garvirel.pleasure.backend.query.customer;

import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.backend.query.AbstractQuery;

public class PositionGroupQuery extends AbstractQuery {

	private ProcedureState state = null;
	private String group = null;
	private String subGroup = null;

	public void setGroup(String group) {
		this.group = group;
	}

	public void setState(ProcedureState state) {
		this.state = state;
	}

	public void setSubGroup(String subGroup) {
		this.subGroup = subGroup;
	}

	// Doubles single quotes so the value stays inside its SQL string literal.
	private static String escape(String s) {
		// Example: O'Neil becomes O''Neil, while null is passed through as null.
		return s == null ? null : s.replace("'", "''");
	}

    @Override
    public String toCustomerSQL() {
        StringBuffer sb = new StringBuffer();
        sb.append("select customer_id as id from procedures");

        sb.append(" where state = '");
        // state is used without a null check, so a state must be set before either SQL method is
        // called; its code goes into the query as a quoted string.
        sb.append(state.getCode());
        sb.append("'");

        // The subquery collects the ids of procedures whose positions match both the group and the
        // subgroup, and the in test keeps each procedure row once even when several of its
        // positions match.
        sb.append(" and id in (");

        sb.append(" select procedure_id from position");

        sb.append(" where statsgroup = '").append(escape(group)).append("'");
        sb.append(" and statssubGroup = '").append(escape(subGroup)).append("'");

        sb.append(")");

        return sb.toString();
    }

    @Override
    public String toPersonSQL() {
        StringBuffer sb = new StringBuffer();
        sb.append("select person_id as id from procedures");

        sb.append(" where state = '");
        sb.append(state.getCode());
        sb.append("'");

        sb.append(" and id in (");

        sb.append(" select procedure_id from position");

        sb.append(" where statsgroup = '").append(escape(group)).append("'");
        sb.append(" and statssubGroup = '").append(escape(subGroup)).append("'");

        sb.append(")");

        return sb.toString();
    }

    @Override
	public String getName() {
		StringBuffer sb = new StringBuffer();

		// Each part is added only when set and is followed by a space, so group "A" with no
		// subgroup and a state gives "A " plus the state name.
		if (group != null) {
			sb.append(group);
			sb.append(" ");
		}
		if (subGroup != null) {
			sb.append(subGroup);
			sb.append(" ");
		}
		if (state != null) {
			sb.append(state.getName());
		}
		return sb.toString();
	}

}
