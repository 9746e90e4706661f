/*
 * Builds SQL that finds customer ids whose address zip matches the shared search term with like,
 * applying no lower, unlike the other text searches.
 */
package de.garvirel.pleasure.backend.query.customer;

import de.garvirel.pleasure.backend.query.AbstractDefaultQuery;

public class ZipQuery extends AbstractDefaultQuery {

    @Override
    public String createCustomerSQL() {
        return "select customer_id as id from address where zip like '" + getSQLTerm() + "'";
    }


}
