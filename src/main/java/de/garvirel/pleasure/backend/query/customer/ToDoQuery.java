/*
 * Builds SQL that finds customers or persons who have a note whose subject or body matches the
 * shared search term, ignoring case. Both methods apply the same filter to note and differ only in
 * the id column they select.
 */
package de.garvirel.pleasure.backend.query.customer;

import de.garvirel.pleasure.backend.query.AbstractDefaultQuery;

public class ToDoQuery extends AbstractDefaultQuery {

    @Override
    public String createCustomerSQL() {
        String searchMe = getSQLTerm();

        String q = "select customer_id as id from note";
        q += " where lower(subject) like lower('" + searchMe + "')";
        // One matching column is enough, because the two tests are joined with or.
        q += " or lower(body) like lower('" + searchMe + "')";

        return q;
    }

    @Override
    public String createPersonSQL() {
        String searchMe = getSQLTerm();

        String q = "select person_id as id from note";
        q += " where lower(subject) like lower('" + searchMe + "')";
        q += " or lower(body) like lower('" + searchMe + "')";

        return q;
    }

}
