/*
 * Builds SQL that finds customers or persons through the positions of their procedures, matching
 * the shared search term against stock number, name, description, statistics group and subgroup.
 * The term comes from getSQLTerm in the inherited AbstractDefaultQuery. Both methods produce the
 * same filter and differ only in the id column they select.
 */
package de.garvirel.pleasure.backend.query.customer;

import de.garvirel.pleasure.backend.query.AbstractDefaultQuery;

public class PositionQuery extends AbstractDefaultQuery {

    @Override
    public String createCustomerSQL() {
        // The term is read once and reused in all five like clauses, so every column is compared
        // with the same value.
        String searchMe = getSQLTerm();
        StringBuffer sb = new StringBuffer();
        sb.append("select customer_id as id from procedures");

        sb.append(" where procedures.id in (");

        sb.append(" select procedure_id from position");
        // Both sides go through lower, so the match ignores case, and one matching column is
        // enough because the five conditions inside the subquery are joined by or.
        sb.append(" where lower(stockno) like lower('").append(searchMe).append("')");
        sb.append(" or lower(name) like lower('").append(searchMe).append("')");
        sb.append(" or lower(description) like lower('").append(searchMe).append("')");
        sb.append(" or lower(statsgroup) like lower('").append(searchMe).append("')");
        sb.append(" or lower(statssubGroup) like lower('").append(searchMe).append("')");

        sb.append(")");

        return sb.toString();
    }

    @Override
    public String createPersonSQL() {
        String searchMe = getSQLTerm();
        StringBuffer sb = new StringBuffer();
        sb.append("select person_id as id from procedures");

        sb.append(" where procedures.id in (");

        sb.append(" select procedure_id from position");
        sb.append(" where lower(stockno) like lower('").append(searchMe).append("')");
        sb.append(" or lower(name) like lower('").append(searchMe).append("')");
        sb.append(" or lower(description) like lower('").append(searchMe).append("')");
        sb.append(" or lower(statsgroup) like lower('").append(searchMe).append("')");
        sb.append(" or lower(statssubGroup) like lower('").append(searchMe).append("')");

        sb.append(")");

        return sb.toString();
    }

}
