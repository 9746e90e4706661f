/*
 * Builds SQL that finds customer ids whose address street matches the entered text, ignoring case.
 */
package de.garvirel.pleasure.backend.query.customer;

import de.garvirel.pleasure.backend.query.AbstractDefaultQuery;

public class StreetQuery extends AbstractDefaultQuery {

    @Override
    public String createCustomerSQL() {
        String searchMe;
        // With wildcards on, a trailing percent sign turns the search into a prefix match on the
        // processed text.
        if (useWildcards)
            searchMe = sqlParam(text) + "%";
        else
            searchMe = sqlParam(text);
        String q = "select customer_id as id from address where lower(street) like lower('" + searchMe + "')";

        return q;
    }

}
