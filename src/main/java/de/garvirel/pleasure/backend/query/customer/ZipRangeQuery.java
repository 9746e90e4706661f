/*
 * Builds SQL that finds customer ids whose address zip lies between two bounds, plus a name
 * showing the range. Both bounds are set through setFrom and setUntil. They are compared as quoted
 * strings with between, which includes both ends.
 */
package de.garvirel.pleasure.backend.query.customer;

import de.garvirel.pleasure.backend.query.AbstractQuery;

public class ZipRangeQuery extends AbstractQuery {

    private String _fromZIP = null;
    private String _toZIP = null;

    public void setFrom(String from) {
        _fromZIP = from;
    }

    public void setUntil(String until) {
        _toZIP = until;
    }

    // Doubles single quotes so the value stays inside its SQL string literal.
    private static String escape(String s) {
        return s == null ? null : s.replace("'", "''");
    }

    @Override
    public String toCustomerSQL() {
        // Strings compare character by character, so bounds 10000 and 19999 take in every
        // five-character zip that starts with 1.
        return "select customer_id as id from address where zip between '" + escape(_fromZIP) + "' and '" + escape(_toZIP) + "'";
    }

    @Override
    public String getName() {
    	String out = "";
    	// Example: bounds 10000 and 19999 give "10000-19999", and an unset bound appears as null.
    	out += _fromZIP;
    	out += "-";
    	out += _toZIP;
        return out;
    }

}
